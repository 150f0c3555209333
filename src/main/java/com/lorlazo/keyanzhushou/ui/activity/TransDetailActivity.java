/*
 * Detail screen shared by trades and demands; the constructor flag picks the title and which of
 * each pair of AchievementsTrans calls is used. A subclass supplies the record id in favId and
 * fetches the record in load(). onCreate shows a not-found panel and stops when favId is null;
 * otherwise it starts load() and the favourite-state request side by side. The favourite icon
 * toggles through fav(), and the direction of each toggle comes from the isFav value that the last
 * state reply or successful toggle set.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the trade and demand detail screens: shows one record with its contact and favourites or
 * unfavourites it (fav_id = the record's id) behind the login check, as LabDetailActivity does.
 */
public abstract class TransDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One AchievementsTrans service, built when the activity is constructed, serves both the state
     * query and the add or cancel calls.
     */
    protected final AchievementsTrans api = ServiceGenerator.createService(AchievementsTrans.class, "https://service.example/api");
    /**
     * Subclasses must set this before calling super.onCreate, since onCreate reads it at once to
     * choose between the not-found panel and loading.
     */
    protected String favId;
    /**
     * Stays false until a state reply arrives, so a tap before that, or after a failed state
     * request, sends an add rather than a cancel.
     */
    private boolean isFav;
    /**
     * true selects the trade endpoints and the title 成果详情; false selects the demand endpoints and
     * 需求详情.
     */
    private final boolean trade;
    private TextView tv_title, tv_info, tv_content, tv_contact, tv_no_data;
    private ImageView iv_fav;
    private LinearLayout ll_no_data;

    protected TransDetailActivity(boolean trade) {
        this.trade = trade;
    }

    /** Requests the record; calls show() or showError(). */
    protected abstract void load();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);
        new TitleBuilder(this).setTitleText(trade ? "成果详情" : "需求详情")
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_detail_title);
        tv_info = (TextView) findViewById(R.id.tv_detail_info);
        tv_content = (TextView) findViewById(R.id.tv_detail_content);
        tv_contact = (TextView) findViewById(R.id.tv_detail_contact);
        iv_fav = (ImageView) findViewById(R.id.iv_detail_fav);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        iv_fav.setOnClickListener(this);
        ll_no_data.setOnClickListener(this);
        // Without an id nothing is requested: the favourite icon is hidden, and the panel's click
        // handler also skips load() while favId is null.
        if (favId == null) {
            iv_fav.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("没有找到该信息");
            return;
        }
        load();
        // The two requests run independently, so the icon can update before or after the record
        // arrives.
        getFavState();
    }

    protected void show(String title, String info, String content, String pname, String pphone) {
        // Hiding the panel here clears a not-found or error message left by an earlier failed
        // load.
        ll_no_data.setVisibility(View.GONE);
        tv_title.setText(title);
        tv_info.setText(info);
        tv_content.setText(content);
        tv_contact.setText("联系人: " + pname + "    电话: " + pphone);
    }

    protected void showError() {
        ll_no_data.setVisibility(View.VISIBLE);
        // The panel is clickable and onClick reruns load() from it, so this message is also the
        // retry target.
        tv_no_data.setText("网络错误,点击屏幕重试");
    }

    private String key() {
        // Falls back to "test" when no key is stored; the same value goes with every favourite
        // request.
        return SharedPreferencesUtils.getParam(this, "key", "test").toString();
    }

    private void getFavState() {
        Callback<String> cb = new Callback<String>() {
            @Override
            public void success(String state, Response response) {
                // Only the exact string "1" counts as favourited; any other reply shows the empty
                // icon.
                showFav(state.equals("1"));
            }

            // A failed state request is ignored, leaving isFav and the icon unchanged.
            @Override
            public void failure(RetrofitError error) {
            }
        };
        if (trade) {
            api.GetFavTradeState(favId, key(), cb);
        } else {
            api.GetFavDemandState(favId, key(), cb);
        }
    }

    private void showFav(boolean fav) {
        isFav = fav;
        iv_fav.setImageResource(fav ? R.drawable.icon_like : R.drawable.icon_no_like);
    }

    private void fav() {
        Callback<JsonElement> cb = new Callback<JsonElement>() {
            @Override
            public void success(JsonElement json, Response response) {
                // The reply must be a JSON object carrying a "code" member.
                String code = json.getAsJsonObject().get("code").getAsString();
                if (code.equals("200")) {
                    // The toast text is chosen from isFav before showFav flips it: with isFav
                    // false, a 200 reply shows 收藏成功 and then sets the liked icon.
                    ToastUtils.showToast(TransDetailActivity.this, isFav ? "取消收藏成功" : "收藏成功", Toast.LENGTH_SHORT);
                    showFav(!isFav);
                } else if (code.equals("403")) {
                    ToastUtils.showToast(TransDetailActivity.this, "不能收藏自己发布的信息", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(TransDetailActivity.this, "操作失败", Toast.LENGTH_SHORT);
            }
        };
        // Four endpoints: the trade flag picks the record kind, and isFav picks cancel over add.
        if (trade) {
            if (isFav) api.cancelFavTrade(favId, key(), cb); else api.favTrade(favId, key(), cb);
        } else {
            if (isFav) api.cancelFavDemand(favId, key(), cb); else api.favDemand(favId, key(), cb);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.iv_detail_fav:
                // When Shopnc.isHaveKey returns true the user only gets a login prompt and no
                // request is sent.
                if (Shopnc.isHaveKey(this)) {
                    ToastUtils.showToast(this, "请登录后执行此操作", Toast.LENGTH_SHORT);
                } else {
                    fav();
                }
                break;
            case R.id.ll_no_data:
                // A retry reruns only load(); the favourite state is not requested again.
                if (favId != null) {
                    load();
                }
                break;
        }
    }
}
