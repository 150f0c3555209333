/*
 * Shows one circle from the CircleId and CircleName extras: its profile line, its themes, a
 * membership button and a link to its Q&A. onCreate starts three separate loads: loadInfo fills
 * the profile text, loadState sets the member button from the server's state code, and loadThemes
 * fills the list. Page 1 of themes is the sticky themes followed by the first normal page, and
 * loadMore brings in later pages. state is shared by loadState and the member button, which either
 * opens JoinCircleActivity or quits; returning from any activity started for a result reads the
 * state again.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ThemeListAdapter;
import com.lorlazo.keyanzhushou.api.CircleApi;
import com.lorlazo.keyanzhushou.api.ExitCircle;
import com.lorlazo.keyanzhushou.api.GetCircleMemberState;
import com.lorlazo.keyanzhushou.api.GetCircleThemeList;
import com.lorlazo.keyanzhushou.bean.Circle;
import com.lorlazo.keyanzhushou.bean.CircleInfoData;
import com.lorlazo.keyanzhushou.bean.CircleThemeList;
import com.lorlazo.keyanzhushou.bean.Theme;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A circle (extras "CircleId", "CircleName"): its info, its sticky then other themes (a row opens
 * the theme), joining or quitting, and its Q&A.
 */
public class ThemeListActivity extends BaseActivity implements FootUpdate.LoadMore {

    /**
     * Base URL for every request here; each call builds a new service from it.
     */
    private static final String API = "https://service.example/api";
    /**
     * Button labels indexed by member state code 0 to 6: codes 0 and 5 read 加入圈子, 1 reads 圈主, 4
     * reads 申请中, and 2, 3 and 6 read 退出圈子.
     */
    private static final String[] STATES = {"加入圈子", "圈主", "退出圈子", "退出圈子", "申请中", "加入圈子", "退出圈子"};
    private String circleId;
    /**
     * Last code from loadState, 0 by default; the member button reads it to choose between joining
     * and quitting.
     */
    private int state;
    private int curpage = 1;
    private final List<Theme> themes = new ArrayList<>();
    private ThemeListAdapter adapter;
    private FootUpdate footUpdate;
    private Button btnMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        circleId = getIntent().getStringExtra("CircleId");
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("CircleName"))
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_themes);
        adapter = new ThemeListAdapter(this, themes);
        footUpdate = new FootUpdate(this);
        footUpdate.init(listView, getLayoutInflater(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The theme opens in DetailActivity with display type 0 and detail type 1, along
                // with the theme and circle ids.
                startActivity(new Intent(ThemeListActivity.this, DetailActivity.class).putExtra("BUNDLE_KEY_DISPLAY_TYPE", 0)
                        .putExtra("detailId", themes.get(position).getThemeId()).putExtra("circleId", circleId)
                        .putExtra("detailType", 1));
            }
        });
        btnMember = (Button) findViewById(R.id.btn_circle_member);
        btnMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Shopnc.isHaveKey returns true, the button hands over to Shopnc.isLogin
                // instead of acting.
                if (Shopnc.isHaveKey(ThemeListActivity.this)) {
                    Shopnc.isLogin(ThemeListActivity.this);
                } else if (state == 0 || state == 5) {
                    startActivityForResult(new Intent(ThemeListActivity.this, JoinCircleActivity.class).putExtra("c_id", circleId), 2);
                } else {
                    quit();
                }
            }
        });
        findViewById(R.id.btn_circle_qa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this circle's Q&A with QaType "5", the 问达人 list.
                startActivity(new Intent(ThemeListActivity.this, QaActivity.class).putExtra("QaCircleId", circleId)
                        .putExtra("QaType", "5"));
            }
        });
        // The three requests are not ordered, and none of them uses another's result.
        loadInfo();
        loadState();
        loadThemes();
    }

    private String key() {
        return SharedPreferencesUtils.getParam(this, "key", "test").toString();
    }

    private void loadInfo() {
        ServiceGenerator.createService(CircleApi.class, API).getCircleProfile(circleId, new Callback<CircleInfoData>() {
            @Override
            public void success(CircleInfoData data, Response response) {
                // The profile text is the description followed by a line built from the member and
                // theme counts, e.g. 12 and 34 give "12人  34话题".
                Circle circle = data.getDatas().getCircle();
                ((TextView) findViewById(R.id.tv_circle_info)).setText(circle.getCircleDesc() + "\n"
                        + circle.getCircleMcount() + "人  " + circle.getCircleThcount() + "话题");
            }

            // A failed profile request leaves the previous text in place.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void loadState() {
        // With Shopnc.isHaveKey true, no state is requested; the button is only enabled and keeps
        // its current label.
        if (Shopnc.isHaveKey(this)) {
            btnMember.setEnabled(true);
            return;
        }
        ServiceGenerator.createService(GetCircleMemberState.class, API).getCircleMemberState(key(), circleId, new Callback<String>() {
            @Override
            public void success(String memberState, Response response) {
                // The reply is parsed as an int and used directly as an index into STATES, so it
                // must be 0 to 6; e.g. "4" shows 申请中 and disables the button.
                state = Integer.parseInt(memberState);
                btnMember.setText(STATES[state]);
                // Owners (1) and pending applicants (4) cannot press the button.
                btnMember.setEnabled(state != 1 && state != 4);
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(ThemeListActivity.this, "身份获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private void quit() {
        ServiceGenerator.createService(ExitCircle.class, API).exitCircle(key(), circleId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement element, Response response) {
                ToastUtils.showToast(ThemeListActivity.this, "已退出圈子", Toast.LENGTH_SHORT);
                // After quitting, both the state and the profile are reloaded so that the button
                // and the member count reflect the exit.
                loadState();
                loadInfo();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(ThemeListActivity.this, "操作失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /** Page 1 starts with the sticky themes. */
    private void loadThemes() {
        final GetCircleThemeList api = ServiceGenerator.createService(GetCircleThemeList.class, API);
        // The sticky themes are appended before the first normal page is requested, which keeps
        // them at the top of the list.
        if (curpage == 1) {
            api.GetStickThemes(circleId, new Callback<CircleThemeList>() {
                @Override
                public void success(CircleThemeList list, Response response) {
                    themes.addAll(list.getDatas().getThemes());
                    loadPage(api);
                }

                @Override
                public void failure(RetrofitError error) {
                    // If the sticky request fails, no normal page is requested and curpage keeps
                    // its value.
                    footUpdate.showError();
                }
            });
        } else {
            loadPage(api);
        }
    }

    private void loadPage(GetCircleThemeList api) {
        api.GetThemeListPage(String.valueOf(curpage), "10", circleId, new Callback<CircleThemeList>() {
            @Override
            public void success(CircleThemeList list, Response response) {
                themes.addAll(list.getDatas().getThemes());
                // hasmore true gives the footer showFail, and false dismisses it.
                adapter.notifyDataSetChanged();
                if (list.getHasmore()) {
                    footUpdate.showFail();
                } else {
                    footUpdate.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // curpage is stepped back on any failure, so the next loadMore tries the same page
                // again.
                curpage--;
                footUpdate.showError();
            }
        });
    }

    @Override
    public void loadMore() {
        // loadThemes fetches sticky themes only when curpage is 1, so every later page goes
        // straight to loadPage.
        curpage++;
        loadThemes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The state is reloaded whatever the request or result code, so after a join attempt the
        // button shows the new status.
        loadState();
    }
}
