/* Stand-in for the push service: it only records the push state, alias and tags for reading back. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags;

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }
}
