/*
 * Shows a paged list of questions, either for one circle or for a home question category, inside
 * QaActivity, fetching ten at a time from a remote question service through Retrofit. Most fetches
 * and view-state changes go through a weak-referenced Handler keyed by message codes: 0 is the
 * first load, 2 reloads from page 1, 3 loads the next page, 4 reads membership, and BACK_REFRESH
 * re-fetches the page of the row last opened. Each response is merged into the shared data list
 * behind QaAdapter, then message 1, NO_DATA or 401 updates the views. Membership read by initState
 * sets identify, which the ask button checks. The fields curpage, clickedId and is_back are shared
 * across these paths and decide which page is requested and how its rows are spliced in.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.QaAdapter;
import com.lorlazo.keyanzhushou.api.GetCircleMemberState;
import com.lorlazo.keyanzhushou.api.GetQuestions;
import com.lorlazo.keyanzhushou.bean.Question;
import com.lorlazo.keyanzhushou.bean.QuestionList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.CreateQaActivity;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.QaActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QaFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore {
    private String TAG = "QaDetailFragment";
    private int circleId;
    private QaAdapter topicAdapter;
    private ListView listView;
    /**
     * Backs QaAdapter directly, so it is edited in place and never replaced. It is changed only
     * inside initOriginPageData's success callback, and message 1 then tells the adapter to
     * redraw.
     */
    private List<Question> data = new ArrayList<Question>();
    private static final int NO_DATA = 101;
    private static final int BACK_REFRESH = 103;
    private TitleBuilder titleBuilder;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ACache aCache;
    private LinearLayout ll_fab;
    private String qaType;
    private Context mContext;
    private boolean isHome;
    private FootUpdate mFootUpdate;
    /**
     * Stays 0 unless circleId is 0, in which case onCreateView sets it to 1 before it is handed to
     * QaAdapter.
     */
    private int listType;
    /**
     * Kept as a String because the question service takes string arguments; the page arithmetic
     * parses it back to 10.
     */
    private static final String PAGE_SIZE="10";
    private DynamicBox box;
    /**
     * Page number of the last load-more request. loadMore raises it, message 2 resets it to 1, and
     * a failed request lowers it again when it is above 1.
     */
    private int curpage=1;
    /**
     * Membership code parsed by initState, 0 until that call succeeds. In lists that are not home
     * lists, only 1, 2 and 3 let the ask button open CreateQaActivity.
     */
    private int identify=0;
    /**
     * One-based position of the row last opened, so BACK_REFRESH can work out which page that row
     * came from.
     */
    private int clickedId=1;
    /**
     * When true, the next successful fetch replaces the rows of the page it covers instead of
     * appending them. Only the non-login, non-1012 activity result sets it.
     */
    private boolean is_back=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept, so setup and the first load run only the first
        // time the view is created; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_qa_detail, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_circle_detail);
            ll_fab=(LinearLayout)view.findViewById(R.id.ll_fab);
            box=new DynamicBox(getActivity(),linearLayout);
            swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            listView=(ListView) view.findViewById(R.id.list_fragment_topic);
            ll_no_data=(LinearLayout)view.findViewById(R.id.ll_no_data);
            tv_no_data=(TextView)view.findViewById(R.id.tv_no_data);
            aCache=ACache.get(getActivity());
            mContext=getActivity();
            // Requires the host to be QaActivity and its circle id to be a numeric string, or the
            // cast or parseInt throws.
            circleId= Integer.parseInt(((QaActivity)this.getActivity()).getCircleId());
            qaType=((QaActivity)this.getActivity()).getQaType();
            if (circleId==0){
                this.listType=1;
            }
            initView();
            initListView();
            initRefresh();
            initLoading();
            initLoadMore();
            // Message 0 fetches page curpage, which is 1 here, with is_refresh true, so the list
            // starts from empty.
            handler.sendEmptyMessage(0);
            // Without a key, the membership state is fetched (message 4), and its success installs
            // the ask-button listener through initFab. With a key, the button only calls
            // Shopnc.isLogin.
            if (!Shopnc.isHaveKey(getActivity())){
                handler.sendEmptyMessage(4);
            }else {
                ll_fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Shopnc.isLogin(getActivity());
                    }
                });
            }
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request 1011 (the login) only re-reads the membership state. Result 1012 reloads everything from page 1
     * with is_back cleared. Any other result, including a plain back press, sets is_back and
     * re-fetches only the page of the clicked row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==Shopnc.REQUEST_LOGIN){
            handler.sendEmptyMessage(4);
        }else if (resultCode==1012){
            is_back=false;
            handler.sendEmptyMessage(2);
        }else {
            is_back=true;
            handler.sendEmptyMessage(BACK_REFRESH);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    /**
     * Replaces any earlier listener on the ask button and is re-run after each successful
     * membership read. Non-home lists check identify before opening the create screen, while home
     * lists open it straight away. The request code is 1012, and onActivityResult reloads from
     * page 1 only when the returned result code is also 1012.
     */
    private void initFab() {
        ll_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvalible(mContext)) {
                    if (!isHome){
                        if (identify==1||identify==2||identify==3){
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), CreateQaActivity.class);
                            intent.putExtra("QaCircleId",circleId);
                            intent.putExtra("QaType",qaType);
                            startActivityForResult(intent, 1012);
                        }else {
                            ToastUtils.showToast(getActivity(),"未加入本圈子无法提问",Toast.LENGTH_SHORT);
                        }
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), CreateQaActivity.class);
                        intent.putExtra("QaCircleId",circleId);
                        intent.putExtra("QaType",qaType);
                        startActivityForResult(intent, 1012);
                    }
                }else {
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                    return;
                }
            }
        });
    }
    private void initLoadMore() {
        // FootUpdate attaches its footer to the list and calls back this fragment's loadMore.
        mFootUpdate =new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }
    private void initLoading() {
        // The DynamicBox overlay stays on until message 1, NO_DATA or 401 calls hideAll.
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载问题");
    }
    /**
     * 初始化列表
     */
    private void initListView(){
        topicAdapter = new QaAdapter(getActivity(),data,listType);
        listView.setAdapter(topicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored one-based: tapping the row at index 14 stores 15, which BACK_REFRESH
                // later maps to page 2.
                clickedId=position+1;
                Intent intent=new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",0);
                intent.putExtra("detailId",data.get(position).getThemeId());
                intent.putExtra("detailType",3);
                intent.putExtra("inQa",true);
                // canOp is added only when there is no key, the question's theme state is 0, and
                // its member id equals the stored uid, which defaults to "0".
                if (!Shopnc.isHaveKey(getActivity())&&data.get(position).getThemeState()==0
                        &&data.get(position).getMemberId().equals((String) SharedPreferencesUtils.getParam(getActivity(),"uid","0"))){
                    intent.putExtra("canOp",true);
                }
                // A result from this screen that is not 1012 leads to BACK_REFRESH, unless the
                // request code matches Shopnc.REQUEST_LOGIN.
                startActivityForResult(intent, 2);
            }
        });
    }
    /**
     * A positive circleId gives the circle title and leaves isHome false. Otherwise qaType picks
     * the title, and only "5" and "6" mark the list as home. qaType must not be null on that path,
     * since switching on a null String throws NullPointerException.
     */
    private void initView() {
        titleBuilder=new TitleBuilder(getActivity());
        if (circleId>0){
            titleBuilder.setTitleText("本圈问答");
        }else {
            switch (qaType) {
                case "5":
                    titleBuilder.setTitleText("问达人");
                    isHome=true;
                    break;
                case "6":
                    titleBuilder.setTitleText("问专家");
                    isHome=true;
                    break;
                default:
                    isHome=false;
                    break;
            }
        }
    }
    /**
     * Static and holding only a WeakReference, so pending or delayed messages do not keep the
     * fragment alive; once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<QaFragment> weakReference;

        public MyHandler(QaFragment fragment) {
            weakReference = new WeakReference<QaFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final QaFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        fragment.initOriginPageData(fragment.circleId,PAGE_SIZE,fragment.curpage,true);
                        break;
                    case 1:
                        // Successful page: hides the empty view and overlay and redraws the
                        // adapter from data.
                        fragment.swipeRefreshLayout.setPressed(true);
                        fragment.ll_no_data.setVisibility(View.GONE);
                        fragment.topicAdapter.notifyDataSetChanged();
                        fragment.box.hideAll();
                        break;
                    case NO_DATA:
                        fragment.box.hideAll();
                        fragment.swipeRefreshLayout.setPressed(false);
                        fragment.ll_no_data.setVisibility(View.VISIBLE);
                        fragment.tv_no_data.setText("这里空空的～");
                        fragment.listView.setEmptyView(fragment.ll_no_data);
                        break;
                    // Network-error screen for a failed first page with an empty list. Tapping it
                    // re-runs the first load (message 0) and the key check, reinstalls the
                    // ask-button listener, and calls loadMore, which one second later also
                    // requests page curpage+1 and appends it.
                    case 401:
                        fragment.box.hideAll();
                        fragment.swipeRefreshLayout.setPressed(false);
                        fragment.ll_no_data.setVisibility(View.VISIBLE);
                        fragment.tv_no_data.setText("网络错误,点击屏幕重试");
                        fragment.ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.handler.sendEmptyMessage(0);
                                if (!Shopnc.isHaveKey(fragment.getActivity())){
                                    fragment.handler.sendEmptyMessage(4);
                                    fragment.swipeRefreshLayout.setRefreshing(false);
                                }else {
                                    fragment.ll_fab.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Shopnc.isLogin(fragment.getActivity());
                                        }
                                    });
                                }
                                fragment.initFab();
                                fragment.loadMore();
                            }
                        });
                        fragment.listView.setEmptyView(fragment.ll_no_data);
                        break;
                    case 2:
                        // Pull-to-refresh and result 1012 both land here: back to page 1, with
                        // data cleared on success.
                        fragment.curpage=1;
                        fragment.initOriginPageData(fragment.circleId,PAGE_SIZE,fragment.curpage,true);
                        break;
                    case 3:
                        // Appends page curpage without clearing; the membership state is read
                        // again alongside it.
                        fragment.initOriginPageData(fragment.circleId,PAGE_SIZE,fragment.curpage,false);
                        // loading more also refreshes the membership state
                        fragment.initState(String.valueOf(fragment.circleId), SharedPreferencesUtils.getParam(fragment.getActivity(),"key","test").toString());
                        break;
                    case 4:
                        fragment.initState(String.valueOf(fragment.circleId), SharedPreferencesUtils.getParam(fragment.getActivity(),"key","test").toString());
                        break;
                    // Chooses which page to fetch again after returning from detail. If
                    // data.size() is a multiple of 10, the page comes from clickedId: 15 gives
                    // 15/10+1 = 2, and 20 gives exactly 2. Otherwise the last page is partial and
                    // curpage is reused, e.g. 23 rows with curpage 3 fetches page 3.
                    case BACK_REFRESH:
                        int tmpCurPage;
                        if (fragment.data.size()%Integer.parseInt(PAGE_SIZE)==0){
                            if (fragment.clickedId%Integer.parseInt(PAGE_SIZE)==0){
                                tmpCurPage=(fragment.clickedId/Integer.parseInt(PAGE_SIZE));
                            }else{
                                tmpCurPage=(fragment.clickedId/Integer.parseInt(PAGE_SIZE))+1;
                            }
                            Log.e(fragment.TAG,"1当前刷新页"+tmpCurPage);
                        }else{
                            tmpCurPage=fragment.curpage;
                            Log.e(fragment.TAG,"2当前刷新页"+tmpCurPage);
                        }
                        fragment.initOriginPageData(fragment.circleId,PAGE_SIZE,tmpCurPage,false);
                        break;
                }
            }
        }
    }
    private final MyHandler handler = new MyHandler(this);
    /**
     * Reads the membership code as a string. "0" to "6" set identify to the same number; any other
     * value leaves identify as it was. Each success then reinstalls the ask-button listener
     * through initFab.
     */
    private void initState(String circleId,String key){
        GetCircleMemberState getCircleMemberState= ServiceGenerator.createService(GetCircleMemberState.class,"https://qa-service.example/api");
        getCircleMemberState.getCircleMemberState(key, circleId, new Callback<String>() {
            @Override
            public void success(String memberState, Response response) {
                switch (memberState) {
                    case "0":
                        identify = 0;
                        break;
                    case "1":
                        identify = 1;
                        break;
                    case "2":
                        identify = 2;
                        break;
                    case "3":
                        identify = 3;
                        break;
                    case "4":
                        identify = 4;
                        break;
                    case "5":
                        identify = 5;
                        break;
                    case "6":
                        identify = 6;
                        break;
                    default:
                        break;
                }
                initFab();
            }
            @Override
            public void failure(RetrofitError error) {
                // On failure identify keeps its old value and initFab is not called, so the button
                // keeps whatever listener it had before.
                ToastUtils.showToast(mContext,"身份获取失败",Toast.LENGTH_SHORT);
                Log.e("CircleProfileFragment", error.toString());
            }
        });
    }
    @Override
    public void loadMore() {
        // Clears is_back so the page about to load is appended. The one-second delay runs before
        // curpage is raised and message 3 is sent.
        is_back=false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage=curpage+1;
                handler.sendEmptyMessage(3);
            }
        },1000);
    }
    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(this);
        // The pull needs 200 pixels to trigger. Refresh is enabled only while the first row is the
        // first visible item, so scrolling back up mid-list does not start a reload.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        is_back=false;
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        },1000);
    }
    /**
     * The argument passed as page is PAGE_SIZE and cPage is the page number; both are sent as
     * strings along with qaType and the circle id. is_refresh clears data first, and is_back, read
     * at response time, chooses between appending and splicing.
     */
    private void initOriginPageData(int circleId, String page,final int cPage, final boolean is_refresh) {
        GetQuestions getQuestions = ServiceGenerator.createService(GetQuestions.class,"https://qa-service.example/api");
        getQuestions.GetQuestionList(page, String.valueOf(cPage), qaType, String.valueOf(circleId), new Callback<QuestionList>() {
            @Override
            public void success(QuestionList questionList, Response response) {
                if (is_refresh) {
                    // Clearing happens before the size check, so an empty refresh result leaves
                    // the list empty and leads to NO_DATA.
                    data.clear();
                }
                if (questionList.getDatas().getQuestions().size()>0) {
                    if (!is_back){
                        data.addAll(questionList.getDatas().getQuestions());
                    }else {
                        // Rows of page cPage occupy indices start to end-1: page 2 gives start 10
                        // and end 20.
                        int start;
                        int end;
                        start=(cPage-1)*Integer.parseInt(PAGE_SIZE);
                        end=start+Integer.parseInt(PAGE_SIZE);
                        Log.e(TAG,"开始"+start);
                        Log.e(TAG,"结束"+end);
                        Log.e(TAG,"移除前数据大小"+data.size());
                        // Full pages: with 30 rows and cPage 2, indices 19 down to 10 are removed
                        // and the fresh page is inserted at 10, leaving the rows on either side in
                        // place. With 0 rows nothing is removed and the page is inserted at 0.
                        if (data.size()%Integer.parseInt(PAGE_SIZE)==0){
                            if (data.size()!=0){
                                for (;end>start;){
                                    data.remove(--end);
                                    Log.e(TAG,"第一种情况移除"+end);
                                }
                            }
                            data.addAll(start,questionList.getDatas().getQuestions());
                        }else {
                            // Partial last page: with 23 rows and cPage 3, start is 20, so rows
                            // are removed from the end until 20 remain and the fresh page is
                            // appended.
                            while (data.size()>start){
                                data.remove(data.size()-1);
                                Log.e(TAG,"第一种情况移除"+(data.size()-1));
                            }
                            data.addAll(questionList.getDatas().getQuestions());
                        }
                    }
                    // When the server reports more pages the footer gets showFail; when it reports
                    // none the footer is dismissed.
                    if (!questionList.getHasmore()){
                        if (questionList.getDatas().getQuestions()==null){
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }
                    }else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else {
                    // An empty page on a non-refresh fetch changes no rows; only the spinner is
                    // stopped below.
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Stops the pull-to-refresh spinner after every success, whether or not any rows
                // arrived.
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void failure(RetrofitError error) {
                // The choice is made on curpage, not cPage. Above page 1 the counter is lowered so
                // the next load-more asks for the same page again, and the footer shows its error
                // state. On page 1 the retry screen (401) appears only when the list is still
                // empty.
                if (curpage>1){
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (data.size()<=0){
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
