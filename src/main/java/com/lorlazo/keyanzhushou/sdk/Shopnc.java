/*
 * Static helpers around the logged-in user. isHaveKey reports whether the stored "key" preference
 * is unusable, and isLogin opens LoginActivity, which callers use when that check fails.
 * getUserInfo copies a fetched profile into the shared preferences, where other screens read it.
 * connectRongCloud and setJPush hand a token, or an alias and tags, to the chat and push SDKs.
 */
package com.lorlazo.keyanzhushou.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlazo.keyanzhushou.api.GetUserInfo;
import com.lorlazo.keyanzhushou.bean.UserBaseInfo;
import com.lorlazo.keyanzhushou.bean.UserBaseInfoDatas;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The login state and the services tied to the user.
 */
public class Shopnc {

    /**
     * Request code that an activity receives in onActivityResult after the login screen started by
     * isLogin returns.
     */
    public static final int REQUEST_LOGIN = 1011;

    /**
     * True when there is NO usable key: absent, "", "false" after logout, or the readers' defaults.
     */
    public static boolean isHaveKey(Context context) {
        // The default "" means a missing preference counts as no key.
        String key = (String) SharedPreferencesUtils.getParam(context, "key", "");
        // "key" and "test" are the fallbacks that AddTaskActivity and CreateQaActivity pass when
        // they read this preference, so those values also count as not logged in.
        return key == null || key.equals("") || key.equals("false") || key.equals("key") || key.equals("test");
    }

    /**
     * Opens the login screen; an activity gets its result under request code 1011.
     */
    public static void isLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Only an Activity can start for a result. Any other Context gets a new task flag, which
        // Android needs when an activity is started from outside an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the user's base info by uid and keeps it in the preferences.
     */
    public static void getUserInfo(final Context context, String uid) {
        // No cookie is passed, so this request carries no Cookie header.
        GetUserInfo getUserInfo = ServiceGenerator.createService(GetUserInfo.class, "https://service.example/api");
        getUserInfo.getUserBaseInfo(uid, new Callback<UserBaseInfoDatas>() {
            @Override
            public void success(UserBaseInfoDatas datas, Response response) {
                UserBaseInfo info = datas.getDatas();
                // Anything other than code 200 with a body returns here without touching the
                // stored profile.
                if (datas.getCode() == null || datas.getCode() != 200 || info == null) {
                    return;
                }
                SharedPreferencesUtils.setParam(context, "username", info.getMemberName());
                SharedPreferencesUtils.setParam(context, "points", info.getMemberPoints());
                SharedPreferencesUtils.setParam(context, "email", info.getMemberEmail());
                SharedPreferencesUtils.setParam(context, "icon_url", info.getMemberAvatar());
                SharedPreferencesUtils.setParam(context, "follower_count", info.getFollowerCount());
                SharedPreferencesUtils.setParam(context, "following_count", info.getFollowingCount());
                SharedPreferencesUtils.setParam(context, "lv", info.getLevelName());
                SharedPreferencesUtils.setParam(context, "school", info.getMemberSchool());
                SharedPreferencesUtils.setParam(context, "class", info.getMemberClass());
                // The college is stored under the key "collage"; readers must use that exact
                // spelling.
                SharedPreferencesUtils.setParam(context, "collage", info.getMemberCollege());
                SharedPreferencesUtils.setParam(context, "major", info.getMemberMajor());
            }

            // On a network or conversion failure, the previously stored profile values stay as
            // they are.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public static void connectRongCloud(String token) {
        // All three connection outcomes are ignored, so callers get no signal of success or a bad
        // token.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }

    public static void setJPush(Context context, String alias, Set<String> tags) {
        // Sets both the alias and the tags for this device in one call to the JPush SDK.
        JPushInterface.setAliasAndTags(context, alias, tags);
    }
}
