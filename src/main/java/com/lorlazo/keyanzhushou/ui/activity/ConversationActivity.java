/*
 * Hosts a one-to-one chat screen built on the RongIM kit and supplies the kit with user names and
 * avatars. onCreate first puts the signed-in user's own profile, read from shared preferences,
 * into the kit's user cache. It then installs a provider that resolves other user ids from the
 * local friend table through findUserById, and limits private-chat input extensions to image and
 * camera. If no client is available, it connects with the stored token; on success it sets the
 * current user and repeats the input setup. The title names the other party, taken from the
 * launching intent's data URI.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.helper.DatabaseHelper;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Helper for the local database "keyango.db" at version 1. It is created in the constructor
     * and read each time findUserById runs.
     */
    private DatabaseHelper database;
    /**
     * Holds the handle most recently obtained in findUserById.
     */
    private SQLiteDatabase db=null;
    private static final String TAG = ConversationActivity.class.getSimpleName();

    public ConversationActivity() {
        database = new DatabaseHelper(this, "keyango.db", null, 1);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);


        // Uses a default portrait URL when no icon_url is stored; onSuccess and findUserById use
        // the same default. The user's own profile then goes straight into the kit's user cache
        // under the stored uid, so their own name and avatar resolve without the provider. Every
        // missing preference falls back to "test".
        String strAvatar = SharedPreferencesUtils.getParam(this, "icon_url", "https://app.example/data/upload/shop/common/default_user_portrait.gif").toString();
        /**
         * 设置自己的用户信息
         */
        RongContext.getInstance().getUserInfoCache().put(SharedPreferencesUtils.getParam(this, "uid", "test").toString(),
                new UserInfo(SharedPreferencesUtils.getParam(this, "uid", "test").toString(),SharedPreferencesUtils.getParam(this, "username", "test").toString(), Uri.parse(strAvatar)));

        /**
         * 设置用户信息提供者，供 RongIM 调用获取用户名称和头像信息。
         *
         * @param userInfoProvider 用户信息提供者。
         * @param isCacheUserInfo  设置是否由 IMKit 来缓存用户信息。<br>
         *                         如果 App 提供的 UserInfoProvider
         *                         每次都需要通过网络请求用户数据，而不是将用户数据缓存到本地内存，会影响用户信息的加载速度；<br>
         *                         此时最好将本参数设置为 true，由 IMKit 将用户信息缓存到本地内存中。
         * @see UserInfoProvider
         * @see UserInfo
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            // Logs the requested id and answers from the local friend table. This never returns
            // null, because findUserById falls back to a placeholder.
            @Override
            public UserInfo getUserInfo(String userId) {
                Log.e("USERINFO",userId);
                return  findUserById(userId);
            }

        }, true);

        // Private conversations get only the image and camera extensions in the input bar,
        // replacing any set installed earlier.
        InputProvider.ExtendProvider[] singalProvider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机

        };
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, singalProvider);


        // The connected branch does nothing. Only when the kit instance or its client is missing
        // does the code connect, using the stored token, which defaults to "test".
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

        }else

        {

			/*
         * 连接融云服务器。
			 *
			 * Connect the to Rong cloud server.
			 *
			 */
            RongIM.connect(SharedPreferencesUtils.getParam(this, "imToken", "test").toString(), new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。
                 */
                @Override
                public void onTokenIncorrect() {
                    // A rejected token is only logged, and the screen stays open without a
                    // connection.
                    Log.e("MainActivity", "------onTokenIncorrect----");

                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id。
                 */
                @Override
                public void onSuccess(String userid) {
                    // The user id here comes from the server callback, not from preferences. It is
                    // combined with the stored username and avatar to form the current user.
                    Log.e("MainActivity", "------onSuccess----" + userid);
                    String strAvatar = SharedPreferencesUtils.getParam(ConversationActivity.this, "icon_url", "https://app.example/data/upload/shop/common/default_user_portrait.gif").toString();
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, SharedPreferencesUtils.getParam(ConversationActivity.this, "username", "test").toString(), Uri.parse(strAvatar)));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                    // Installs the same image and camera extensions again once the connection is
                    // up, matching the setup in onCreate.
                    InputProvider.ExtendProvider[] singalProvider = {
                            new ImageInputProvider(RongContext.getInstance()),//图片
                            new CameraInputProvider(RongContext.getInstance()),//相机

                    };
                    RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, singalProvider);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode
                 *            错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    // A failed connection is only logged, with its error code.
                    Log.e("MainActivity", "------onError----" + errorCode);
                }
            });
        }

        // The intent must carry a data URI, or getData() is null and this line throws. A missing
        // "title" query parameter makes the title read "与null会话".
        new TitleBuilder(this).setTitleText("与" + getIntent().getData().getQueryParameter("title") + "会话").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);


    }

    /**
     * Looks up the friend row by id with a bound parameter and builds a UserInfo from its id,
     * username and avatar columns. Only the first matching row is used.
     */
    private UserInfo findUserById(String userId) {
        db = database.getReadableDatabase();
        Cursor c = db.rawQuery("select * from friend where id=?", new String[]{userId});
        if(c.moveToFirst()){
            String id=c.getString(c.getColumnIndex("id"));
            String username=c.getString(c.getColumnIndex("username"));
            String avatar=c.getString(c.getColumnIndex("avatar"));
            UserInfo userInfo=new UserInfo(id,username,Uri.parse(avatar));
            Log.e(TAG, id + username + avatar);
            return userInfo;
        }else {
            // Ids not found in the friend table get a placeholder profile under their own id (the
            // id as name, the default portrait), so the provider never returns null.
            return new UserInfo(userId,userId,Uri.parse("https://app.example/data/upload/shop/common/default_user_portrait.gif"));
        }

    }

    /**
     * Only the title bar's back arrow is handled, and it closes the chat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_iv_left:
                finish();
                break;
        }

    }
}
