/* Stand-in for the chat SDK's context: holds the user info cache. */
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }
}
