/*
 * Robolectric UI tests that drive the app's screens on the JVM against a Backend instance that
 * start creates before each test and stop closes after it. The static helpers read ListView data
 * rows past header and footer wrappers, find rows by item or by title, build QaActivity intents
 * and copy stored backend rows to make longer pages. Each test logs in through Support when it
 * needs a user, builds an activity, waits on list counts or view text, clicks views, and then
 * checks the extras of the next started screen, the latest toast or the backend's stored rows. The
 * backend field is static so the static helper copies reaches the instance the current test is
 * using.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.bean.Answer;
import com.lorlazo.keyanzhushou.bean.Follower;
import com.lorlazo.keyanzhushou.bean.Question;
import com.lorlazo.keyanzhushou.bean.Reply;
import com.lorlazo.keyanzhushou.bean.Theme;
import com.lorlazo.keyanzhushou.ui.activity.ConversationActivity;
import com.lorlazo.keyanzhushou.ui.activity.CreateCircleActivity;
import com.lorlazo.keyanzhushou.ui.activity.JoinCircleActivity;
import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserAnswersActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserFollowActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserQuestionsActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserReplysActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserThemesActivity;
import com.lorlazo.keyanzhushou.ui.fragment.AllCircleFragment;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.ui.activity.CreateQaActivity;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.FragmentHostActivity;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.QaActivity;
import com.lorlazo.keyanzhushou.ui.activity.ThemeListActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.ui.fragment.NoticeListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveAnswersFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveRepliesFragment;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

import backend.Backend;
import io.rong.imlib.RongIMClient;


@RunWith(RobolectricTestRunner.class)
public class QaTest {

    /**
     * Static so static helpers such as copies can reach it; start replaces it before every test,
     * so rows, keys and routes a test changes belong to that test's instance only.
     */
    static Backend backend;

    @Before
    public void start() throws Exception {
        // A new Backend per test; route overrides and copied rows made by one test are set on this
        // instance, not on the one the next test gets.
        backend = new Backend();
    }

    @After
    public void stop() {
        // Closes this test's backend so the next start can create its own.
        backend.close();
    }
    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views exist and its first loads have been started. A null intent is allowed; the main tab
     * and create-circle tests pass null.
     */
    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView (or subclass such as Button
     * or EditText) inside root, or this throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows of a list, without its footer. */
    static int rows(ListView list) {
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
        // count includes those views; taking the wrapped adapter's count gives data rows only. For
        // example, a feed showing five themes plus the load-more footer has a wrapped count of 6
        // but returns 5.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
    }

    /** The item of a list row (without header or footer). */
    static Object item(ListView list, int position) {
        // Positions given by tests count data rows from 0, so the header count is added before
        // asking the outer adapter, which maps the shifted position past the headers.
        return list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    /** Position of the first row whose item passes the test. */
    static int find(ListView list, java.util.function.Predicate<Object> test) {
        // rows(list) is read again on each pass, and only data rows are tested, so footers never
        // reach the predicate.
        for (int i = 0; i < rows(list); i++) if (test.test(item(list, i))) return i;
        // Throwing instead of returning -1 fails the test here with a clear message, rather than
        // later when -1 reaches performItemClick.
        throw new AssertionError("no such row");
    }

    /** Position of the feed row with this title. */
    static int titled(ListView list, String title) {
        // Each test builds a new row view through row(), so the title compared is what the adapter
        // would render for that position.
        for (int i = 0; i < rows(list); i++) if (title.equals(text(row(list, i), R.id.tv_trend_title))) return i;
        throw new AssertionError("no row " + title);
    }

    /**
     * Builds the QaActivity intent from a circle id and a type string; in these tests circle "0"
     * with type "6" shows the 问专家 list, circle "0" with type "5" the general questions, and circle
     * "1" with type "5" the 本圈问答 list.
     */
    static Intent qa(String circleId, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), QaActivity.class).putExtra("QaCircleId", circleId).putExtra("QaType", type);
    }

    static View row(ListView list, int position) {
        // getView with a null convertView inflates a new row each call, so clicks on the returned
        // view fire the adapter's own row listeners even when the row is not laid out on screen.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static View footer(ListView list) {
        // The footer is the last position of the outer adapter, so this relies on the list having
        // its load-more footer last; with no footer it would return the last data row.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Job 1: the home feed, logged out and logged in: pages, refresh, and what a row opens. */
    @Test
    public void homeFeed() throws Exception {
        // Logged out first: the home tab shows a hint asking the user to log in instead of the
        // feed.
        MainTabActivity main = build(MainTabActivity.class, null);
        assertEquals("请登录后查看", text(main.getWindow().getDecorView(), R.id.tv_hint));
        Support.login("demo", "123456");
        // The activity is built again after login so the feed loads with the stored login state.
        main = build(MainTabActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.list_fragment_trend);
        // The first page holds five themes.
        Support.idleUntil(() -> rows(list) == 5);
        assertEquals("点击加载更多", text(footer(list), R.id.tv_foot_info));
        // Clicking the footer text loads further pages; the test waits until the list matches
        // every row in the backend's themes table.
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        int all = backend.rows("themes").size();
        Support.idleUntil(() -> rows(list) == all);
        // Once everything is loaded the footer switches to its second text view, which says there
        // is no more.
        assertEquals("没有更多了", text(footer(list), R.id.tv_foot_info2));
        // The home fragment is found by its tag and refreshed directly; a refresh drops the list
        // back to the first page of five.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        Support.idleUntil(() -> rows(list) == 5);

        // Rows are located by title because their order comes from the backend, not from fixed
        // positions.
        int q9 = titled(list, "常用溶剂的除水方法"), q7 = titled(list, "核磁样品怎么制备");
        shadowOf(list).performItemClick(q9);
        DetailActivity detail = Support.next(main, DetailActivity.class);
        // A feed row opens DetailActivity with detailType 3.
        assertEquals(3, detail.getIntent().getIntExtra("detailType", 0));
        // The circle label on a theme row opens that circle's theme list, while on question q7 it
        // opens QaActivity with type "5" instead.
        row(list, q9).findViewById(R.id.tv_trend_in_circle).performClick();
        assertEquals("有机合成交流", Support.next(main, ThemeListActivity.class).getIntent().getStringExtra("CircleName"));
        row(list, q7).findViewById(R.id.tv_trend_in_circle).performClick();
        assertEquals("5", Support.next(main, QaActivity.class).getQaType());
        // The avatar opens the profile of the theme's author, uid "2" here.
        row(list, q9).findViewById(R.id.iv_trend_user_head).performClick();
        assertEquals("2", Support.next(main, UserInfoActivity.class).getIntent().getStringExtra("uid"));
        // All pages are loaded again so that the last theme, the one with an image, is in the
        // list.
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == all);
        row(list, all - 1).findViewById(R.id.iv_trend_head).performClick();
        // Tapping a row's image opens the preview screen with that picture's URL.
        assertTrue(Support.next(main, ImagePreviewActivity.class).getIntent().getStringExtra("pic_url").endsWith("1a.jpg"));
    }

    /** Job 2: the ticker on the home tab and the notice list open the article's page. */
    @Test
    public void notices() {
        MainTabActivity main = build(MainTabActivity.class, null);
        ViewGroup flipper = (ViewGroup) main.findViewById(R.id.flipper_scrollTitle);
        // The ticker on the home tab gets one child per notice, three in the backend's data; this
        // test runs logged out.
        Support.idleUntil(() -> flipper.getChildCount() == 3);
        assertEquals("实验室安全检查通知", ((TextView) flipper.getChildAt(0)).getText().toString());
        flipper.getChildAt(0).performClick();
        // Each ticker entry opens the web view on its article's URL, ending in that article's id.
        assertTrue(Support.next(main, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("article_id=1"));
        // FragmentHostActivity.intent hosts the given fragment class under the given title.
        FragmentHostActivity host = build(FragmentHostActivity.class,
                FragmentHostActivity.intent(RuntimeEnvironment.getApplication(), NoticeListFragment.class, "通知公告"));
        ListView list = (ListView) host.findViewById(R.id.list_fragment_notice);
        Support.idleUntil(() -> rows(list) == 3);
        // Position 1 is the second notice, whose page ends in article_id=2.
        shadowOf(list).performItemClick(1);
        assertTrue(Support.next(host, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("article_id=2"));
    }

    /** Job 3: a post's text, images and replies; a reply joins the list; the owner of a question adopts an answer. */
    @Test
    public void detail() throws Exception {
        // Sending a reply needs a login; loginAndOwnerRules covers the logged-out case.
        Support.login("demo", "123456");
        DetailActivity detail = build(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detailId", "1"));
        ListView list = (ListView) detail.findViewById(R.id.lv_replies);
        Support.idleUntil(() -> rows(list) == 2);
        assertEquals("溶剂和仪器都要彻底干燥。", text(detail.getWindow().getDecorView(), R.id.tv_detail_content));
        // The post's two images appear in the grid below the text.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_detail_images)).getAdapter().getCount());
        assertEquals("谢谢提醒", text(row(list, 1), R.id.tv_comment));
        // The first reply's comment is rendered with one ImageSpan in it; the range 0 to 99 covers
        // the whole comment as long as it is shorter than 100 characters.
        assertEquals(1, ((Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_comment)).getText())
                .getSpans(0, 99, ImageSpan.class).length);
        // An empty reply is refused with a toast before anything is sent.
        detail.findViewById(R.id.btn_reply_send).performClick();
        Support.toast("内容不能为空");
        ((EditText) detail.findViewById(R.id.et_reply)).setText("干燥管也要换");
        detail.findViewById(R.id.btn_reply_send).performClick();
        Support.toast("评论成功");
        // A sent reply is appended at the end, making it the third row.
        Support.idleUntil(() -> rows(list) == 3);
        assertEquals("干燥管也要换", text(row(list, 2), R.id.tv_comment));

        // The general question list; demo owns the question with theme id 7, so opening it should
        // grant the adopt controls.
        QaActivity qa = build(QaActivity.class, qa("0", "5"));
        ListView questions = (ListView) qa.findViewById(R.id.list_fragment_topic);
        Support.idleUntil(() -> rows(questions) > 0);
        shadowOf(questions).performItemClick(find(questions, q -> ((Question) q).getThemeId().equals("7")));
        detail = Support.next(qa, DetailActivity.class);
        // canOp true on the detail intent is what marks the viewer as the question's owner.
        assertTrue(detail.getIntent().getBooleanExtra("canOp", false));
        ListView answers = (ListView) detail.findViewById(R.id.lv_replies);
        Support.idleUntil(() -> rows(answers) > 0);
        // Adopting reply 3 is checked both by the toast and by the stored row below.
        row(answers, find(answers, a -> ((Reply) a).getReplyId().equals("3"))).findViewById(R.id.iv_adopt).performClick();
        Support.toast("已采纳此回答");
        // The backend's replies row for reply 3 now has adopt_state 1.
        assertEquals(1, backend.find("replies", "reply_id", "3").get("adopt_state").getAsInt());
    }

    /** Job 4: 问达人/问专家 and a circle's Q&A; asking adds the question; a circle refuses non-members. */
    @Test
    public void questions() throws Exception {
        Support.login("demo", "123456");
        QaActivity qa = build(QaActivity.class, qa("0", "6"));
        ListView list = (ListView) qa.findViewById(R.id.list_fragment_topic);
        // The 问专家 list (type "6") holds one question, and its title bar and first row both show
        // that.
        Support.idleUntil(() -> rows(list) == 1);
        assertEquals("问专家", text(qa.getWindow().getDecorView(), R.id.titlebar_tv));
        assertEquals("DSC曲线怎么分析", text(row(list, 0), R.id.tv_row_title));
        assertEquals("DSC曲线怎么分析", ((Question) item(list, 0)).getThemeName());
        // The floating button is clicked again on each check until a start is recorded;
        // peekNextStartedActivity does not consume the intent, so Support.next below can still
        // read it.
        Support.idleUntil(() -> {
            qa.findViewById(R.id.ll_fab).performClick();
            return shadowOf(qa).peekNextStartedActivity() != null;
        });
        CreateQaActivity ask = Support.next(qa, CreateQaActivity.class);
        ask.findViewById(R.id.normal_plus).performClick();
        // With no title the form refuses and names the missing title.
        Support.toast("请填写问题标题");
        ((EditText) ask.findViewById(R.id.et_qa_title)).setText("拉曼光谱的基线校正");
        ((EditText) ask.findViewById(R.id.et_qa_content)).setText("荧光背景太强");
        ask.findViewById(R.id.normal_plus).performClick();
        Support.toast("提问成功");
        // CreateQaActivity finishes with result code 1012; passing that code back to QaActivity
        // makes it reload, and the new question shows first.
        assertEquals(1012, shadowOf(ask).getResultCode());
        shadowOf(qa).receiveResult(ask.getIntent(), 1012, null);
        Support.idleUntil(() -> rows(list) == 2);
        assertEquals("拉曼光谱的基线校正", ((Question) item(list, 0)).getThemeName());

        // Circle "1" with type "5" shows that circle's own Q&A under the title 本圈问答.
        QaActivity circle = build(QaActivity.class, qa("1", "5"));
        ListView inCircle = (ListView) circle.findViewById(R.id.list_fragment_topic);
        Support.idleUntil(() -> rows(inCircle) == 1);
        assertEquals("本圈问答", text(circle.getWindow().getDecorView(), R.id.titlebar_tv));
        // demo is not a member of circle 1, so the button is clicked until the refusal toast
        // appears instead of a form.
        Support.idleUntil(() -> {
            circle.findViewById(R.id.ll_fab).performClick();
            return "未加入本圈子无法提问".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Job 5: circles listed, filtered and searched; join, create, a circle's themes, quit. */
    @Test
    public void circles() throws Exception {
        Support.login("demo", "123456");
        FragmentHostActivity host = build(FragmentHostActivity.class,
                FragmentHostActivity.intent(RuntimeEnvironment.getApplication(), AllCircleFragment.class, "所有圈子"));
        ListView list = (ListView) host.findViewById(R.id.gridview);
        ListView drawer = (ListView) host.findViewById(R.id.left_drawer);
        // The grid loads three circles and the drawer three category entries; both must be ready
        // before filtering.
        Support.idleUntil(() -> rows(list) == 3 && drawer.getAdapter().getCount() == 3);
        // Drawer entry 2 filters the grid down to a single circle, which demo has already joined.
        shadowOf(drawer).performItemClick(2);
        Support.idleUntil(() -> rows(list) == 1);
        assertEquals("高分子材料圈", text(row(list, 0), R.id.tv_circle_title));
        assertEquals("已加入", text(row(list, 0), R.id.tv_member_state));
        ((EditText) host.findViewById(R.id.et_search)).setText("天文");
        host.findViewById(R.id.tv_do_search).performClick();
        Support.idleUntil(() -> "没有搜到您要找的圈子".equals(text(host.getWindow().getDecorView(), R.id.tv_no_data)));
        ((EditText) host.findViewById(R.id.et_search)).setText("有机");
        host.findViewById(R.id.tv_do_search).performClick();
        Support.idleUntil(() -> rows(list) == 1);
        // The membership label of a circle demo has not joined opens the join form.
        row(list, 0).findViewById(R.id.tv_member_state).performClick();
        JoinCircleActivity join = Support.next(host, JoinCircleActivity.class);
        join.findViewById(R.id.normal_plus).performClick();
        // Submitting with empty reason and speciality is refused.
        Support.toast("不能为空");
        ((EditText) join.findViewById(R.id.et_join_reason)).setText("研究有机合成");
        ((EditText) join.findViewById(R.id.et_join_speciality)).setText("金属催化");
        join.findViewById(R.id.normal_plus).performClick();
        Support.toast("申请成功,等待管理员审核.");
        // Even a cancelled result makes the grid reload, and the joined circle's label then reads
        // 申请中.
        shadowOf(host).receiveResult(join.getIntent(), Activity.RESULT_CANCELED, null);
        Support.idleUntil(() -> "申请中".equals(text(row(list, 0), R.id.tv_member_state)));
        // The application reason is stored in circle_members.
        assertEquals("研究有机合成", backend.find("circle_members", "apply_content", "研究有机合成").get("apply_content").getAsString());

        // The host's plus button opens the create-circle form, whose category spinner must load
        // two categories first.
        host.findViewById(R.id.normal_plus).performClick();
        CreateCircleActivity create = Support.next(host, CreateCircleActivity.class);
        Support.idleUntil(() -> ((Spinner) create.findViewById(R.id.spin_circle_cate)).getCount() == 2);
        // Each pass clicks submit with the next field still empty; the toast names the first empty
        // field in the order name, description, tag, reason, and filling it lets the next click
        // reach the next check.
        String[][] fields = {{"请填写圈子名称", "光谱学"}, {"请填写圈子简介", "光谱方法交流"}, {"请填写圈子标签", "光谱"}, {"请填写申请理由", "同行交流"}};
        int[] ids = {R.id.et_create_circle_name, R.id.et_create_circle_desc, R.id.et_create_circle_tag, R.id.et_create_circle_reason};
        for (int i = 0; i < ids.length; i++) {
            create.findViewById(R.id.normal_plus).performClick();
            Support.toast(fields[i][0]);
            ((EditText) create.findViewById(ids[i])).setText(fields[i][1]);
        }
        create.findViewById(R.id.normal_plus).performClick();
        Support.toast("申请创建圈子成功，请等待管理员审核");
        // The new circle is stored with class_id "1" though the spinner was never touched.
        assertEquals("1", backend.find("circles", "circle_name", "光谱学").get("class_id").getAsString());

        // Tapping the circle body opens ThemeListActivity for the filtered circle.
        row(list, 0).findViewById(R.id.rl_circle).performClick();
        ThemeListActivity circle = Support.next(host, ThemeListActivity.class);
        ListView themes = (ListView) circle.findViewById(R.id.lv_themes);
        Support.idleUntil(() -> rows(themes) == 2);
        // A pinned theme comes first with the [置顶] prefix added to its title.
        assertEquals("[置顶] 格氏反应的无水处理", text(row(themes, 0), R.id.tv_row_title));
        // The second theme opens its detail with detailId "2".
        shadowOf(themes).performItemClick(1);
        assertEquals("2", Support.next(circle, DetailActivity.class).getIntent().getStringExtra("detailId"));
        // The circle's Q&A button opens QaActivity for this circle's id.
        circle.findViewById(R.id.btn_circle_qa).performClick();
        assertEquals("1", Support.next(circle, QaActivity.class).getCircleId());

        // demo already belongs to circle 2, so its member button first reads 退出圈子.
        ThemeListActivity mine = build(ThemeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ThemeListActivity.class).putExtra("CircleId", "2").putExtra("CircleName", "高分子材料圈"));
        Button member = (Button) mine.findViewById(R.id.btn_circle_member);
        Support.idleUntil(() -> "退出圈子".equals(member.getText().toString()));
        member.performClick();
        Support.toast("已退出圈子");
        // After quitting, the button offers joining again and the circle info line shows the
        // member count after a newline as 1人.
        Support.idleUntil(() -> "加入圈子".equals(member.getText().toString()));
        Support.idleUntil(() -> text(mine.getWindow().getDecorView(), R.id.tv_circle_info).contains("\n1人"));
    }

    /** Job 6: follow and unfollow; followers and followings; the user's questions, answers, replies and themes. */
    @Test
    public void profile() throws Exception {
        // lisi views demo's profile (uid "1") so following has a target who is not the viewer.
        Support.login("lisi", "654321");
        UserInfoActivity info = build(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("uid", "1").putExtra("uname", "demo"));
        Button follow = (Button) info.findViewById(R.id.btn_follow);
        Support.idleUntil(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        Support.toast("关注成功");
        // Following changes the button to 取消关注 and the follower count to 1.
        Support.idleUntil(() -> "取消关注".equals(follow.getText().toString())
                && "粉丝 1".equals(text(info.getWindow().getDecorView(), R.id.tv_followers)));
        // The follower list is opened while lisi still follows, so it holds lisi.
        info.findViewById(R.id.tv_followers).performClick();
        UserFollowActivity followers = Support.next(info, UserFollowActivity.class);
        ListView list = (ListView) followers.findViewById(R.id.list_fragment_user);
        Support.idleUntil(() -> rows(list) == 1);
        assertEquals("lisi", ((Follower) item(list, 0)).getMemberName());
        // Unfollowing restores the 关注 label; the follows table then holds exactly one row.
        follow.performClick();
        Support.toast("已取消关注");
        Support.idleUntil(() -> "关注".equals(follow.getText().toString()));
        assertTrue(backend.rows("follows").size() == 1);

        info.findViewById(R.id.tv_followings).performClick();
        UserFollowActivity followings = Support.next(info, UserFollowActivity.class);
        // The followings screen reports its type as "following" and lists lisi.
        assertEquals("following", followings.getType());
        ListView list2 = (ListView) followings.findViewById(R.id.list_fragment_user);
        Support.idleUntil(() -> rows(list2) == 1);
        assertEquals("lisi", ((Follower) item(list2, 0)).getMemberName());

        // Each entry gives the profile view to click, the page class it should open and a title
        // that must appear in that page's list.
        Object[][] pages = {{R.id.tv_user_questions, UserQuestionsActivity.class, "核磁样品怎么制备"},
                {R.id.tv_user_answers, UserAnswersActivity.class, "如何提高Suzuki偶联产率"},
                {R.id.tv_user_replies, UserReplysActivity.class, "格氏反应的无水处理"},
                {R.id.tv_user_themes, UserThemesActivity.class, "分析测试预约说明"}};
        for (Object[] p : pages) {
            info.findViewById((Integer) p[0]).performClick();
            // The cast is unchecked; each of these page classes is used as a FragmentHostActivity
            // that exposes the profile's uid.
            FragmentHostActivity page = Support.next(info, (Class<FragmentHostActivity>) p[1]);
            assertEquals("1", page.getUid());
            ListView l = (ListView) page.findViewById(R.id.list_fragment_topic);
            Support.idleUntil(() -> rows(l) > 0);
            // The returned position is unused; find throws when no row has the title, which is the
            // check.
            find(l, o -> titleOf(o).equals(p[2]));
        }
    }

    /**
     * Picks the title from a Question or an Answer, and otherwise casts to Theme, so any other
     * item type throws ClassCastException.
     */
    static String titleOf(Object o) {
        return o instanceof Question ? ((Question) o).getThemeName() : o instanceof Answer ? ((Answer) o).getThemeName()
                : ((Theme) o).getThemeName();
    }

    /** Job 7: the logged-in user's received answers and replies, from the main menu. */
    @Test
    public void messages() throws Exception {
        Support.login("demo", "123456");
        MainTabActivity main = build(MainTabActivity.class, null);
        String[][] menus = {{"我收到的回答", "十毫克溶于氘代氯仿即可"}, {"我收到的评论", "我来报名"}};
        for (String[] m : menus) {
            // The left title-bar icon opens a dialog menu; entries are found by their label so
            // menu order does not matter.
            main.findViewById(R.id.titlebar_iv_left).performClick();
            ListView menu = ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.select_dialog_listview);
            // If a label is missing, indexOf gives -1 and the click goes to an invalid position.
            shadowOf(menu).performItemClick(java.util.Arrays.asList(menuItems(menu)).indexOf(m[0]));
            FragmentHostActivity host = Support.next(main, FragmentHostActivity.class);
            assertEquals(m[0], text(host.getWindow().getDecorView(), R.id.titlebar_tv));
            ListView list = (ListView) host.findViewById(R.id.list_fragment_topic);
            // Each received list holds one entry, checked by its content text.
            Support.idleUntil(() -> rows(list) == 1);
            assertEquals(m[1], text(row(list, 0), R.id.tv_row_content));
        }
    }

    /**
     * Reads each menu entry's label through toString, in adapter order.
     */
    static String[] menuItems(ListView menu) {
        String[] out = new String[menu.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) out[i] = menu.getAdapter().getItem(i).toString();
        return out;
    }

    /** Job 8: from a profile, the chat opens the conversation screen with the user's name. */
    @Test
    public void chat() throws Exception {
        Support.login("demo", "123456");
        UserInfoActivity info = build(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("uid", "2").putExtra("uname", "lisi"));
        info.findViewById(R.id.btn_chat).performClick();
        // getNextStartedActivity consumes the intent, and resolving it through the package manager
        // checks it maps to ConversationActivity rather than testing its component field.
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), info.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = build(ConversationActivity.class, chat);
        // The conversation screen's title names the other user from the intent.
        assertEquals("与lisi会话", text(conversation.getWindow().getDecorView(), R.id.titlebar_tv));
        assertTrue(RongIMClient.current() != null);
    }

    /** Copies of a stored row under new ids (field = id), with one more field set. */
    static void copies(String table, String field, String from, int first, int last, String key, String value) {
        // Bounds are inclusive: copies("themes", "theme_id", "2", 10, 11, "theme_name", "新话题")
        // appends theme_id "10" named 新话题10 and theme_id "11" named 新话题11.
        for (int i = first; i <= last; i++) {
            // Re-parsing the row's JSON text yields a separate object, so setting fields on the
            // copy leaves the source row unchanged; if find returns null, toString throws here.
            JsonObject o = new JsonParser().parse(backend.find(table, field, from).toString()).getAsJsonObject();
            o.addProperty(field, String.valueOf(i));
            o.addProperty(key, value + i);
            // Appends straight to the table's array in the backend store, so later requests see
            // the copies.
            backend.store().getAsJsonArray(table).add(o);
        }
    }

    /** A list reply whose list is null (absent). */
    static JsonObject noList() {
        // The reply says success with code 200 and no further pages, but datas is an empty object
        // with no list in it.
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("hasmore", false);
        o.add("datas", new JsonObject());
        return o;
    }

    /** Rules: the feed reloads after a login return, and keeps its pages when a reload is refused. */
    @Test
    public void homeFeedReloads() throws Exception {
        Support.login("demo", "123456");
        // Two copies bring the themes to 11, so pages land at 5, 10 and then 11 rows.
        copies("themes", "theme_id", "2", 10, 11, "theme_name", "新话题");
        MainTabActivity main = build(MainTabActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.list_fragment_trend);
        Support.idleUntil(() -> rows(list) == 5);
        for (int n : new int[]{10, 11}) {
            footer(list).findViewById(R.id.tv_foot_info).performClick();
            Support.idleUntil(() -> rows(list) == n);
        }
        // A twelfth theme is added after all pages are loaded.
        copies("themes", "theme_id", "2", 12, 12, "theme_name", "新话题");
        shadowOf(list).performItemClick(10);
        // Returning from a detail screen reloads the pages already shown, picking up the new
        // theme, so the list grows to 12.
        shadowOf(main).receiveResult(Support.next(main, DetailActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
        Support.idleUntil(() -> rows(list) == 12);
        Support.menu(main, "登录");
        // A successful login return instead restarts at the first page of five; one more click
        // gives 10.
        shadowOf(main).receiveResult(Support.next(main, LoginActivity.class).getIntent(), Activity.RESULT_OK, null);
        Support.idleUntil(() -> rows(list) == 5);
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == 10);

        JsonObject demo = backend.find("users", "member_id", "1");
        String key = demo.get("key").getAsString();
        // Changing demo's stored key in the backend makes the app's saved key stale, so its next
        // requests are refused.
        demo.addProperty("key", "ended");
        shadowOf(list).performItemClick(7);
        // The toast count is taken first so the wait below detects the new toast shown for the
        // refused reload.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).receiveResult(Support.next(main, DetailActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
        Support.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The key is put back; the next load-more must then bring the list to exactly 12, showing
        // the refused reload neither dropped nor repeated the 10 rows.
        demo.addProperty("key", key);
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) > 10);
        assertEquals(12, rows(list));
        demo.addProperty("key", "ended");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        // With the key stale again, the refresh indicator is turned on by hand and must go off
        // when the refused refresh ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("首页")).onRefresh();
        Support.idleUntil(() -> !swipe.isRefreshing());
    }

    /** Rules: the notice list shown again holds each notice once; a reply without a list empties it. */
    @Test
    public void noticeReloads() {
        FragmentHostActivity host = build(FragmentHostActivity.class,
                FragmentHostActivity.intent(RuntimeEnvironment.getApplication(), NoticeListFragment.class, "通知公告"));
        Support.idleUntil(() -> rows((ListView) host.findViewById(R.id.list_fragment_notice)) == 3);
        // Detaching and attaching the notice fragment rebuilds its view and runs its load again.
        Fragment notices = host.getSupportFragmentManager().getFragments().get(0);
        host.getSupportFragmentManager().beginTransaction().detach(notices).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(notices).commitNow();
        ListView list = (ListView) host.findViewById(R.id.list_fragment_notice);
        // After the reload the footer shows its no-more text and the list still has three rows,
        // each notice once.
        Support.idleUntil(() -> footer(list).findViewById(R.id.tv_foot_info2).getVisibility() == View.VISIBLE);
        assertEquals(3, rows(list));
        // Notice requests now get the reply without a list, and a refresh must empty the list.
        backend.route("article", "articles", r -> noList());
        ((SwipeRefreshLayout.OnRefreshListener) notices).onRefresh();
        Support.idleUntil(() -> rows(list) == 0);
    }

    /** Rules: circle pages start again at page 1; 所有分类 ends a search; more search results load; a reply without circles shows none. */
    @Test
    public void circlePages() throws Exception {
        Support.login("demo", "123456");
        // Ten copies of circle 1 give 13 circles: one page of 10, then 3 more.
        copies("circles", "circle_id", "1", 10, 19, "circle_name", "有机圈");
        FragmentHostActivity host = build(FragmentHostActivity.class,
                FragmentHostActivity.intent(RuntimeEnvironment.getApplication(), AllCircleFragment.class, "所有圈子"));
        ListView list = (ListView) host.findViewById(R.id.gridview);
        SwipeRefreshLayout.OnRefreshListener circles = (SwipeRefreshLayout.OnRefreshListener) host.getSupportFragmentManager().getFragments().get(0);
        Support.idleUntil(() -> rows(list) == 10);
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == 13);
        // A pull refresh returns to page 1 with 10 rows, and load-more again reaches 13.
        circles.onRefresh();
        Support.idleUntil(() -> rows(list) == 10);
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == 13);

        ((EditText) host.findViewById(R.id.et_search)).setText("有机");
        // 有机 matches circle 1 and its ten copies, 11 in all; row 1 is the first copy, so copies
        // follow the source circle.
        host.findViewById(R.id.tv_do_search).performClick();
        Support.idleUntil(() -> rows(list) == 10 && "有机圈10".equals(text(row(list, 1), R.id.tv_circle_title)));
        // A full search page of 10 keeps load-more available, and the next page adds the 11th
        // result.
        assertEquals(View.VISIBLE, footer(list).findViewById(R.id.tv_foot_info).getVisibility());
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == 11);
        ListView drawer = (ListView) host.findViewById(R.id.left_drawer);
        // Drawer entry 0, 所有分类, ends the search and shows the unfiltered first page again.
        shadowOf(drawer).performItemClick(0);
        Support.idleUntil(() -> rows(list) == 10);
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == 13);
        ((EditText) host.findViewById(R.id.et_search)).setText("天文");
        circles.onRefresh();
        Support.idleUntil(() -> rows(list) < 13);
        assertEquals(10, rows(list));

        // Circle list requests now get the reply without a list, so the no-data text reads 没有任何圈子.
        backend.route("circle_manage", "group", r -> noList());
        circles.onRefresh();
        Support.idleUntil(() -> "没有任何圈子".equals(text(host.getWindow().getDecorView(), R.id.tv_no_data)));
    }

    /** Rules: leaving a list screen within a second of a pull or a load-more runs nothing after it. */
    @Test
    public void leavingListScreens() throws Exception {
        Support.login("demo", "123456");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Seven list screens; the uid extra is added to each in the loop, and only the all-circles
        // page uses the gridview id.
        Intent[] screens = {new Intent(app, UserQuestionsActivity.class), new Intent(app, UserAnswersActivity.class),
                new Intent(app, UserReplysActivity.class), new Intent(app, UserThemesActivity.class),
                FragmentHostActivity.intent(app, ReceiveAnswersFragment.class, "我收到的回答"),
                FragmentHostActivity.intent(app, ReceiveRepliesFragment.class, "我收到的评论"),
                FragmentHostActivity.intent(app, AllCircleFragment.class, "所有圈子")};
        for (Intent screen : screens) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(screen.getComponent().getClassName()), screen.putExtra("uid", "1")).setup();
            // Intents built directly carry no title extra, so the null check is needed before
            // comparing it.
            ListView list = (ListView) c.get().findViewById(screen.getStringExtra("title") != null
                    && screen.getStringExtra("title").equals("所有圈子") ? R.id.gridview : R.id.list_fragment_topic);
            Support.idleUntil(() -> rows(list) > 0);
            // The hosted fragment serves as both refresh listener and load-more target; a page
            // that is not FootUpdate.LoadMore would throw here.
            Fragment page = ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments().get(0);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            ((FootUpdate.LoadMore) page).loadMore();
            // The screen is destroyed right after both loads start, and the main looper is then
            // advanced two seconds so any delayed work runs; the test passes only if nothing
            // throws.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Rules: refused or failed circle requests say so; a circle form sent without categories still goes. */
    @Test
    public void circleRequestsRefused() throws Exception {
        // This test starts logged out; the join form is built directly for circle "1".
        JoinCircleActivity join = build(JoinCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinCircleActivity.class).putExtra("c_id", "1"));
        ((EditText) join.findViewById(R.id.et_join_reason)).setText("研究有机合成");
        ((EditText) join.findViewById(R.id.et_join_speciality)).setText("金属催化");
        // The stored key is set to "false" so the request is sent with that key, and the failure
        // toast asks for a login.
        SharedPreferencesUtils.setParam(join, "key", "false");
        join.findViewById(R.id.normal_plus).performClick();
        Support.toast("申请失败,原因是请先登录");
        Support.login("demo", "123456");
        // The apply request now throws an IOException, and the form must report the network
        // problem and stay open.
        backend.route("circle_op", "apply", r -> {
            throw new java.io.IOException("down");
        });
        join.findViewById(R.id.normal_plus).performClick();
        Support.toast("网络链接有问题");
        assertFalse(join.isFinishing());
        // Loading categories now fails, so building the create form shows a toast, counted from
        // the total taken before.
        backend.route("circle", "class", r -> {
            throw new java.io.IOException("down");
        });
        int toasts = ShadowToast.shownToastCount();
        CreateCircleActivity create = build(CreateCircleActivity.class, null);
        Support.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        int[] ids = {R.id.et_create_circle_name, R.id.et_create_circle_desc, R.id.et_create_circle_tag, R.id.et_create_circle_reason};
        for (int id : ids) ((EditText) create.findViewById(id)).setText("光谱");
        // The form is sent with the key "false" and with no categories loaded, and is refused
        // asking for a login.
        SharedPreferencesUtils.setParam(create, "key", "false");
        create.findViewById(R.id.normal_plus).performClick();
        Support.toast("申请创建圈子失败,原因是请先登录");
        Support.login("demo", "123456");
        // After a real login the same form succeeds, and the circle is stored even though the
        // categories never loaded.
        create.findViewById(R.id.normal_plus).performClick();
        Support.toast("申请创建圈子成功，请等待管理员审核");
        assertTrue(backend.find("circles", "circle_name", "光谱") != null);
    }

    /** Rules: logged out, replying and following ask for a login; only a question's owner may adopt. */
    @Test
    public void loginAndOwnerRules() throws Exception {
        // Logged out: sending a reply opens the login screen instead of sending.
        DetailActivity detail = build(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detailId", "2"));
        ((EditText) detail.findViewById(R.id.et_reply)).setText("路过");
        detail.findViewById(R.id.btn_reply_send).performClick();
        Support.next(detail, LoginActivity.class);
        UserInfoActivity info = build(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("uid", "2").putExtra("uname", "lisi"));
        Support.idleUntil(() -> info.findViewById(R.id.tv_user_introduce).isShown());
        View chat = info.findViewById(R.id.btn_chat);
        // The chat button is scrolled into view and must then be visible on screen.
        chat.requestRectangleOnScreen(new Rect(0, 0, chat.getWidth(), chat.getHeight()), true);
        assertTrue(chat.getGlobalVisibleRect(new Rect()));
        // Following while logged out also opens the login screen.
        info.findViewById(R.id.btn_follow).performClick();
        Support.next(info, LoginActivity.class);

        QaActivity qa = build(QaActivity.class, qa("0", "5"));
        ListView list = (ListView) qa.findViewById(R.id.list_fragment_topic);
        Support.idleUntil(() -> rows(list) > 0);
        View ask = qa.findViewById(R.id.ll_fab);
        // The button's listener is saved before login so the wait below can see it replaced once
        // the screen learns of the login.
        View.OnClickListener loggedOut = shadowOf(ask).getOnClickListener();
        ask.performClick();
        LoginActivity login = Support.next(qa, LoginActivity.class);
        Support.login("lisi", "654321");
        // A cancelled login return still makes QaActivity recheck the login, after which the
        // button opens the question form.
        shadowOf(qa).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
        Support.idleUntil(() -> shadowOf(ask).getOnClickListener() != loggedOut);
        ask.performClick();
        Support.next(qa, CreateQaActivity.class);
        // lisi does not own question 7, so its detail intent has no canOp extra at all.
        shadowOf(list).performItemClick(find(list, q -> ((Question) q).getThemeId().equals("7")));
        assertFalse(Support.next(qa, DetailActivity.class).getIntent().hasExtra("canOp"));
    }
}
