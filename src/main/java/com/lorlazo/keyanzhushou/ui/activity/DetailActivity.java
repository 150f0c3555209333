/*
 * Shows a post or a question in a ListView. The list's header holds the title, author, date, text
 * and image grid, and its rows are the replies. loadTheme fetches the theme, fills the header and
 * pulls image URLs from the raw content. Only then does it call loadReplies, because the reply
 * request needs circleId, which may come from the theme. send posts an answer or a comment
 * depending on the question flag and reloads the replies after a success. The replies and images
 * lists are shared with their adapters, so they are changed in place and followed by
 * notifyDataSetChanged.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ThemeCommentAdapter;
import com.lorlazo.keyanzhushou.adapter.ThemeGridImgAdapter;
import com.lorlazo.keyanzhushou.api.CircleApi;
import com.lorlazo.keyanzhushou.api.GetThemeComment;
import com.lorlazo.keyanzhushou.api.PostComment;
import com.lorlazo.keyanzhushou.bean.CommentList;
import com.lorlazo.keyanzhushou.bean.Reply;
import com.lorlazo.keyanzhushou.bean.Theme;
import com.lorlazo.keyanzhushou.bean.ThemeInfo;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.ImageUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A post (detailType 1, the default) or a question (3): its text and images, then its replies or
 * answers, and a box to reply or answer. Extras: detailId, circleId (else the theme's), inQa, canOp
 * (the owner of an open question may adopt an answer).
 */
public class DetailActivity extends BaseActivity {

    /**
     * Base URL for every service this screen calls.
     */
    private static final String API = "https://service.example/api";
    private String themeId;
    private String circleId;
    /**
     * True only when detailType is 3; it picks the title, the hint, the answer or comment call,
     * and the adapter's default inQa.
     */
    private boolean question;
    private final List<Reply> replies = new ArrayList<>();
    private final ArrayList<String> images = new ArrayList<>();
    private ThemeCommentAdapter adapter;
    private ThemeGridImgAdapter imgAdapter;
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        themeId = getIntent().getStringExtra("detailId");
        circleId = getIntent().getStringExtra("circleId");
        question = getIntent().getIntExtra("detailType", 1) == 3;
        new TitleBuilder(this).setTitleText(question ? "问题详情" : "话题详情")
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_replies);
        header = getLayoutInflater().inflate(R.layout.header_detail, listView, false);
        // Added as not selectable, so taps on the header are not treated as list items.
        listView.addHeaderView(header, null, false);
        imgAdapter = new ThemeGridImgAdapter(this, images);
        ((GridView) header.findViewById(R.id.gv_detail_images)).setAdapter(imgAdapter);
        // inQa falls back to the question flag when the extra is absent.
        adapter = new ThemeCommentAdapter(this, replies, getIntent().getBooleanExtra("canOp", false),
                getIntent().getBooleanExtra("inQa", question));
        listView.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_reply)).setHint(question ? "写下你的回答" : "写下你的评论");
        findViewById(R.id.btn_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadTheme();
    }

    /**
     * Read on each call, so a login made while the screen is open is picked up; it defaults to
     * "test" when no key is stored.
     */
    private String key() {
        return SharedPreferencesUtils.getParam(this, "key", "test").toString();
    }

    private void loadTheme() {
        ServiceGenerator.createService(CircleApi.class, API).getThemeDetail(themeId, new Callback<ThemeInfo>() {
            @Override
            public void success(ThemeInfo info, Response response) {
                Theme theme = info.getDatas();
                if (theme == null) {
                    ToastUtils.showToast(DetailActivity.this, "内容不存在", Toast.LENGTH_SHORT);
                    return;
                }
                // A circleId extra wins; the theme's circle fills it only when none was passed.
                if (circleId == null) {
                    circleId = theme.getCircleId();
                }
                ((TextView) header.findViewById(R.id.tv_detail_title)).setText(theme.getThemeName());
                ((TextView) header.findViewById(R.id.tv_detail_info)).setText(theme.getMemberName() + " · "
                        + DateUtils.getStandardDate(theme.getThemeAddtime()));
                ((TextView) header.findViewById(R.id.tv_detail_content)).setText(
                        ImageUtils.HideHtmlTag(ImageUtils.HideImageTag(theme.getThemeContent())));
                // Matches both [IMG]url[/IMG] and HTML img tags with a quoted src, ignoring case
                // and spanning lines. Group 1 holds the bracket form and group 2 the tag form, so
                // exactly one is set per match. For "[IMG]a.jpg[/IMG]<img src='b.png'>" the list
                // becomes a.jpg, b.png.
                Matcher m = Pattern.compile("(?is)\\[IMG\\](.*?)\\[/IMG\\]|<img[^>]*src=[\"']([^\"']+)")
                        .matcher(theme.getThemeContent());
                // Cleared before refilling so a repeated load does not duplicate pictures.
                images.clear();
                while (m.find()) {
                    images.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
                imgAdapter.notifyDataSetChanged();
                // Chained here rather than in onCreate so circleId is known before replies are
                // requested; a missing theme returns before reaching this.
                loadReplies();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(DetailActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }
        });
    }

    private void loadReplies() {
        // The first two arguments are fixed at "100" and "1", so every load asks for the same
        // slice, and the result replaces the list rather than appending to it.
        ServiceGenerator.createService(GetThemeComment.class, API).GetThemeComment("100", "1", circleId, themeId,
                key(), "", new Callback<CommentList>() {
                    @Override
                    public void success(CommentList list, Response response) {
                        replies.clear();
                        replies.addAll(list.getDatas().getReplys());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.showToast(DetailActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void send() {
        // When Shopnc.isHaveKey answers true, the login screen is shown through Shopnc.isLogin and
        // nothing is sent.
        if (Shopnc.isHaveKey(this)) {
            Shopnc.isLogin(this);
            return;
        }
        final EditText et = (EditText) findViewById(R.id.et_reply);
        String content = et.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToast(this, "内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        Callback<JsonElement> callback = new Callback<JsonElement>() {
            @Override
            public void success(JsonElement element, Response response) {
                // Only code "403" is treated as a refusal and shows datas.error; any other code
                // counts as success, which clears the box and reloads the replies.
                if ("403".equals(element.getAsJsonObject().get("code").getAsString())) {
                    ToastUtils.showToast(DetailActivity.this, "提交失败,原因是" + element.getAsJsonObject()
                            .getAsJsonObject("datas").get("error").getAsString(), Toast.LENGTH_SHORT);
                    return;
                }
                ToastUtils.showToast(DetailActivity.this, question ? "回答成功" : "评论成功", Toast.LENGTH_SHORT);
                et.setText("");
                loadReplies();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(DetailActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }
        };
        PostComment api = ServiceGenerator.createService(PostComment.class, API);
        // Questions use AddAnswer and posts use AddComment, with identical arguments and the same
        // callback.
        if (question) {
            api.AddAnswer(key(), circleId, themeId, content, "0", callback);
        } else {
            api.AddComment(key(), circleId, themeId, content, "0", callback);
        }
    }
}
