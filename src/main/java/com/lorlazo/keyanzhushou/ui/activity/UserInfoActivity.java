/*
 * Shows the profile page of another user or of the signed-in user. onCreate decides self by
 * comparing the uid extra with the stored uid, wires one click handler to ten views, and starts
 * two independent requests: loadInfo fills the name, level, counts and avatar, and loadFollowState
 * sets the follow button's text. A follow or unfollow goes through follow(), whose success reloads
 * both requests so the button and follower count match the server. A login result recomputes self
 * and asks for the follow state again.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.FollowSomeone;
import com.lorlazo.keyanzhushou.api.GetFollowState;
import com.lorlazo.keyanzhushou.api.GetUserInfo;
import com.lorlazo.keyanzhushou.bean.UserInfo;
import com.lorlazo.keyanzhushou.bean.UserItemInfo;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A user's profile (extras "uid", "uname"): follow or unfollow, the follower and following counts
 * (each opens its list), the user's questions, answers, replies, themes and achievements (an expert's
 * introduction too), and a private chat.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String API = "https://service.example/api";
    private String uid;
    private String uname;
    /**
     * true when the uid extra equals the stored uid; in that case the follow and chat buttons stay
     * as the layout sets them.
     */
    private boolean self;
    /**
     * Chooses unfollow or follow in follow(); stays false until a follow-state reply says "1".
     */
    private boolean followed;
    private Button btnFollow;
    /**
     * Null until a 200 profile reply arrives; it is passed on as the userInfo extra, so a tap
     * before then sends null.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        uid = getIntent().getStringExtra("uid");
        uname = getIntent().getStringExtra("uname");
        // A null uid extra gives false, so the page is treated as someone else's.
        self = uid != null && uid.equals(SharedPreferencesUtils.getParam(this, "uid", ""));
        new TitleBuilder(this).setTitleText(self ? "我的主页" : uname + "的主页")
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_user_name)).setText(uname);
        btnFollow = (Button) findViewById(R.id.btn_follow);
        // Ten views share this activity as their listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.btn_follow, R.id.btn_chat, R.id.tv_followers, R.id.tv_followings,
                R.id.tv_user_questions, R.id.tv_user_answers, R.id.tv_user_replies, R.id.tv_user_themes,
                R.id.tv_user_achievements, R.id.tv_user_introduce}) {
            findViewById(id).setOnClickListener(this);
        }
        if (!self) {
            btnFollow.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_chat).setVisibility(View.VISIBLE);
        }
        loadInfo();
        loadFollowState();
    }

    private String key() {
        return SharedPreferencesUtils.getParam(this, "key", "test").toString();
    }

    private void loadInfo() {
        ServiceGenerator.createService(GetUserInfo.class, API).GetUserInfo(key(), uid, new Callback<UserItemInfo>() {
            @Override
            public void success(UserItemInfo info, Response response) {
                // A reply without code 200 or without datas is dropped silently, leaving the name
                // from the uname extra and leaving user unchanged.
                if (info.getCode() == null || info.getCode() != 200 || info.getDatas() == null) {
                    return;
                }
                user = info.getDatas().getUserInfo();
                // The introduction entry is shown only for users whose memberExperts is "1".
                if ("1".equals(user.getMemberExperts())) {
                    findViewById(R.id.tv_user_introduce).setVisibility(View.VISIBLE);
                }
                ((TextView) findViewById(R.id.tv_user_name)).setText(user.getMemberName());
                ((TextView) findViewById(R.id.tv_user_desc)).setText(String.valueOf(user.getLevelName()));
                ((TextView) findViewById(R.id.tv_followers)).setText("粉丝 " + user.getFollowerCount());
                ((TextView) findViewById(R.id.tv_followings)).setText("关注 " + user.getFollowingCount());
                // No avatar request is made for a null or empty URL; a failed load shows
                // ic_img_error.
                if (user.getMemberAvatar() != null && !user.getMemberAvatar().equals("")) {
                    Picasso.with(UserInfoActivity.this).load(user.getMemberAvatar()).error(R.drawable.ic_img_error)
                            .into((ImageView) findViewById(R.id.iv_user_avatar));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(UserInfoActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }
        });
    }

    private void loadFollowState() {
        // Skipped on one's own page and whenever Shopnc.isHaveKey returns true; followed then
        // keeps its last value.
        if (self || Shopnc.isHaveKey(this)) {
            return;
        }
        ServiceGenerator.createService(GetFollowState.class, API).GetFollowState(uid, key(), new Callback<String>() {
            @Override
            public void success(String followState, Response response) {
                followed = "1".equals(followState);
                // Only "1" counts as followed; any other reply sets followed to false and the
                // label to 关注.
                btnFollow.setText(followed ? "取消关注" : "关注");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void follow() {
        Callback<JsonElement> callback = new Callback<JsonElement>() {
            @Override
            public void success(JsonElement element, Response response) {
                // The toast reads followed before the reloads below update it, so it reports the
                // action just taken; the reply body is not checked.
                ToastUtils.showToast(UserInfoActivity.this, followed ? "已取消关注" : "关注成功", Toast.LENGTH_SHORT);
                loadFollowState();
                // Reloading the profile refreshes the follower count after the change.
                loadInfo();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(UserInfoActivity.this, "操作失败", Toast.LENGTH_SHORT);
            }
        };
        FollowSomeone api = ServiceGenerator.createService(FollowSomeone.class, API);
        if (followed) {
            api.delFollow(uid, key(), callback);
        } else {
            api.FollowSomeone(uid, key(), callback);
        }
    }

    /**
     * The title gets 我的 or Ta的 in front, so 粉丝 on someone else's page becomes Ta的粉丝; type is null
     * for the screens that do not read it.
     */
    private void open(Class<?> cls, String title, String type) {
        startActivity(new Intent(this, cls).putExtra("uid", uid).putExtra("type", type)
                .putExtra("title", (self ? "我的" : "Ta的") + title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
            case R.id.btn_chat:
                // Both buttons share one gate: when Shopnc.isHaveKey returns true, Shopnc.isLogin
                // runs instead of the follow or the chat.
                if (Shopnc.isHaveKey(this)) {
                    Shopnc.isLogin(this);
                } else if (v.getId() == R.id.btn_follow) {
                    follow();
                } else {
                    // The private chat uses the uid extra as the target id and the uname extra as
                    // its title.
                    RongIM.getInstance().startPrivateChat(this, uid, uname);
                }
                break;
            case R.id.tv_followers:
                open(UserFollowActivity.class, "粉丝", "followers");
                break;
            case R.id.tv_followings:
                open(UserFollowActivity.class, "关注", "following");
                break;
            case R.id.tv_user_questions:
                open(UserQuestionsActivity.class, "提问", null);
                break;
            case R.id.tv_user_answers:
                open(UserAnswersActivity.class, "回答", null);
                break;
            case R.id.tv_user_replies:
                open(UserReplysActivity.class, "评论", null);
                break;
            case R.id.tv_user_themes:
                open(UserThemesActivity.class, "话题", null);
                break;
            case R.id.tv_user_achievements:
            case R.id.tv_user_introduce:
                // Both entries open the same screen; fragmentType is "introduce" only for the
                // introduction entry and "all" otherwise, and type tells that screen whether this
                // is the user's own page.
                startActivity(new Intent(this, UserAchievementsTransActivity.class).putExtra("uid", uid)
                        .putExtra("type", self ? "self" : "noself").putExtra("userInfo", user)
                        .putExtra("fragmentType", v.getId() == R.id.tv_user_introduce ? "introduce" : "all"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login result, self is recomputed against the newly stored uid and only the
        // follow state is reloaded; the profile is not.
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            self = uid.equals(SharedPreferencesUtils.getParam(this, "uid", ""));
            loadFollowState();
        }
    }
}
