/*
 * Shows a pull-to-refresh, paged list of research units fetched from the ResearchUnion service,
 * narrowed by a category picked in a right-hand drawer and by an optional search keyword.
 * onViewCreated wires the views and then drives the rest through MyHandler messages: a page-1
 * reload of the list, and the drawer categories either read from ACache or fetched with
 * getProvinces and then cached. Reaching the list footer increments curpage and appends the next
 * page, while refresh, search and drawer picks reset curpage to 1 and replace the list. The shared
 * fields classNowId, isSearch and curpage, plus the search box text, decide what every request
 * asks for.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.DepartListAdapter;
import com.lorlazo.keyanzhushou.api.ResearchUnion;
import com.lorlazo.keyanzhushou.bean.Depart;
import com.lorlazo.keyanzhushou.bean.Departs;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.CreateCircleActivity;
import com.lorlazo.keyanzhushou.ui.activity.DepartDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.DepartListActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DepartListFragment extends Fragment implements View.OnClickListener, FootUpdate.LoadMore, SwipeRefreshLayout.OnRefreshListener {
    private FloatingActionButton fab;

    /**
     * Adapter over the data list below; callbacks change data in place and then notify the adapter
     * through message 1.
     */
    private DepartListAdapter mAdapter;
    private View view;
    private List<Depart> data = new ArrayList<>();

    private List<String> mClassTitles = new ArrayList<String>();

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout ll_content;


    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    /**
     * Page size sent with every list request, so each request asks for up to 10 units.
     */
    private static final String PAGE = "10";
    private static final String TAG = "DepartListFragment";

    private boolean refresh = false;

    private Context mContext;

    /**
     * Tracks whether the title-bar button last opened the drawer; selectItem sets it back to false
     * because it also closes the drawer.
     */
    private boolean clicked = false;
    /**
     * When true, refresh and load-more keep the keyword from the search box; it is set only by a
     * non-empty search.
     */
    private boolean isSearch = false;
    private ListView listView;
    /**
     * One-based page number of the last page requested; load-more raises it before the request and
     * a failed load-more lowers it again.
     */
    private int curpage = 1;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Category id sent with every list request; an empty string means the "all" entry at drawer
     * position 0.
     */
    private String classNowId;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Maps a drawer title to its category id; it is built in initClass, so it is null until the
     * categories have arrived.
     */
    private HashMap<String, String> classId;
    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    private String type;
    private String title;
    private EditText et_search;
    private TextView tv_do_search;
    private ACache aCache;
    /**
     * ACache key for the category list, checked at startup and on retry to skip the network fetch.
     */
    private static final String CACHE_DEPART_CLASS = "cache_depart_class";
    private List<Depart> departClassesDatas;
    private FootUpdate mFootUpdate;


    /**
     * All loading goes through this handler, so network callbacks and delayed runnables hand their
     * work back to it as message codes.
     */
    public MyHandler handler = new MyHandler(this);

    /**
     * Message codes: 1 show the list, 2 reload page 1 with the search text, 3 reload page 1 with
     * no keyword, 4 refresh the drawer, 6 read classes from cache, 7 and 8 load page curpage, 9
     * fill the drawer, 10 fetch classes from the network. Messages are ignored once the fragment
     * has been collected.
     */
    public class MyHandler extends Handler {
        WeakReference<DepartListFragment> weakReference;

        public MyHandler(DepartListFragment fragment) {
            weakReference = new WeakReference<DepartListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepartListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        curpage = 1;
                        // Page 1 with is_refresh true, so the old rows are cleared when the
                        // response arrives and the current search text is used as keyword.
                        initOriginData(PAGE, "1", true, et_search.getText().toString());
                        break;
                    case 3:
                        curpage = 1;
                        initOriginData(PAGE, "1", true, "");
                        break;
                    case 4:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        getClassFromCache();
                        break;
                    case 7:
                    case 8:
                        // curpage was already incremented by loadMore(), so this requests the next
                        // page, of the search results (8) or of the list (7).
                        initOriginData(PAGE, String.valueOf(curpage), false, et_search.getText().toString());
                        break;


                    case NO_DATA:
                        ll_no_data.setVisibility(View.VISIBLE);
                        // Making ll_no_data the list's empty view keeps it shown while the adapter
                        // holds no rows.
                        listView.setEmptyView(ll_no_data);
                        tv_no_data.setText("没有数据");
                        break;
                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry repeats the startup sequence: reload page 1 with no
                                // keyword, then load the categories from cache if present, else
                                // from the network.
                                handler.sendEmptyMessage(3);
                                if (aCache.getAsObject(CACHE_DEPART_CLASS) != null) {
                                    handler.sendEmptyMessage(6);
                                } else {
                                    handler.sendEmptyMessage(10);
                                }
                            }
                        });

                        listView.setEmptyView(ll_no_data);
                        break;

                    case 9:
                        initClass();
                        break;

                    case 10:
                        initClassData();
                        break;

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up here; listeners and adapters are attached in onViewCreated,
        // once the host activity can be read.
        view = View.inflate(getActivity(), R.layout.fragment_all_circle, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.gridview);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) view.findViewById(R.id.left_drawer);
        fab = (FloatingActionButton) view.findViewById(R.id.normal_plus);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_do_search = (TextView) view.findViewById(R.id.tv_do_search);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The host must be a DepartListActivity; type is passed to every list request and title
        // goes to the title bar.
        type = ((DepartListActivity) mContext).getType();
        title = ((DepartListActivity) mContext).getmTitle();
        new TitleBuilder(getActivity()).setTitleText(title)
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this)
                .setRightImage(R.drawable.icon_circle_cate)
                .setRightOnClickListener(this);

        // Order matters: the footer and list need listView from onCreateView and mContext, and
        // aCache must be set before the cache check below.
        initLoading();
        initLoadMore();
        initFab();
        initDrawer(savedInstanceState);
        mDrawerLayout.closeDrawers();

        initListView();
        aCache = ACache.get(mContext);
        initRefresh();

        initEtSearch();

        // Sent only after all views are wired, so the page-1 load and the category load run on
        // later handler turns.
        handler.sendEmptyMessage(3);
        if (aCache.getAsObject(CACHE_DEPART_CLASS) != null) {
          handler.sendEmptyMessage(6);
        }else {
            handler.sendEmptyMessage(10);
        }
    }


    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Gives the footer the list and this fragment as the LoadMore target, so reaching it calls
        // loadMore.
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initEtSearch() {
        et_search.setHint("搜索你想要查找的科研单位");

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key start a search; an empty box
                // does nothing but still consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!et_search.getText().toString().equals("")) {
                        isSearch = true;
                        handler.sendEmptyMessage(2);
                    }
                    return true;
                }
                return false;
            }
        });

        tv_do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_search.getText().toString().equals("")) {
                    isSearch = true;
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    private void initFab() {
        // The create button is hidden, so its click handler below is never reached from the
        // screen.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CreateCircleActivity.class);
                startActivityForResult(intent, 2);
            }
        });
    }

    private void initLoading() {
    }

    private void initDrawer(Bundle savedInstanceState) {
        // Index 0 is always the "all" entry; selectItem treats position 0 as no category filter
        // and loaded categories are appended after it.
        mClassTitles.add("所有分类");
        arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.drawer_list_item, mClassTitles);

        mDrawerList.setAdapter(arrayAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerLayout.closeDrawer(Gravity.RIGHT);

        // On a fresh start position 0 is selected, which clears classNowId to an empty string and
        // sends message 3.
        if (savedInstanceState == null) {
            selectItem(0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                getActivity().finish();
                break;
            case R.id.titlebar_iv_right:
                // The drawer is toggled by the clicked flag, not by asking the DrawerLayout, so a
                // drawer closed by swiping leaves the flag true and the next tap closes instead of
                // opening.
                if (!clicked) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    clicked = true;
                } else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    clicked = false;
                }
                break;
        }
    }


    @Override
    public void loadMore() {
        // After a one-second delay the page number is raised and message 8 or 7 fetches it; for
        // example, with page 1 shown, curpage becomes 2 and page "2" of 10 rows is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                if (isSearch) {
                    handler.sendEmptyMessage(8);
                } else {
                    handler.sendEmptyMessage(7);
                }

            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay page 1 is reloaded, keeping the search keyword only while
        // isSearch is true.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearch) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }

            }
        }, 1000);
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 手指滑动距离
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));// 设置进度动画的颜色

        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible, so dragging down
                // mid-list scrolls instead of reloading.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };
        listView.setOnScrollListener(scrollListener);
    }


    /**
     * The click listener for ListView in the navigation drawer
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Delegates to selectItem, which closes the drawer and reloads the list for the picked
            // category.
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        try {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            // Clearing the search text means the reload and any later load-more go without a
            // keyword.
            et_search.setText("");
            curpage = 1;
            if (position != 0) {
                isSearch = false;
                // The id is found by the drawer title, so two categories with the same name both
                // map to the id stored last.
                classNowId = classId.get(mClassTitles.get(position));
                initLoading();
                handler.sendEmptyMessage(3);
            } else {
                classNowId = "";
                handler.sendEmptyMessage(3);

            }

            // Highlight the selected item
            mDrawerList.setItemChecked(position, true);
            // Checking the row keeps the picked category highlighted in the drawer.
            clicked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initClass() {
        // A new map on each call replaces old ids, but titles are appended to mClassTitles, which
        // keeps its earlier entries.
        classId = new HashMap<String, String>();

        for (int i = 0; i < departClassesDatas.size(); i++) {
            String departName = departClassesDatas.get(i).getDepartName();
            String departId = departClassesDatas.get(i).getDepartId();
            classId.put(departName, departId);
            mClassTitles.add(departName);
        }
        // Message 4 tells the drawer adapter that mClassTitles has changed.
        handler.sendEmptyMessage(4);
    }

    private void getClassFromCache() {
        Log.e(TAG, "从缓存获取地区分类");
        // Unchecked cast of the cached object back to the list stored by initClassData.
        departClassesDatas = (List<Depart>) aCache.getAsObject(CACHE_DEPART_CLASS);
        // Message 9 builds the drawer entries from the list just read.
        handler.sendEmptyMessage(9);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initListView() {
        mAdapter = new DepartListAdapter(getActivity(), data);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, DepartDetailActivity.class);
                // Position indexes data directly, so the opened detail gets the name and id of the
                // tapped unit.
                intent.putExtra("title", data.get(position).getDepartName());
                intent.putExtra("id", data.get(position).getDepartId());
                startActivityForResult(intent, 2);
            }
        });
    }


    private void initClassData() {
        // The title list is reset to a single "all" entry before the fetch, so the fetched
        // categories follow it at positions 1 and up.
        mClassTitles.clear();
        mClassTitles.add("所有地区");
        ResearchUnion researchUnion = ServiceGenerator.createService(ResearchUnion.class, "https://research.example/api");
        researchUnion.getProvinces(new Callback<Departs>() {
            @Override
            public void success(Departs departs, Response response) {
                if (departs.getDatas() != null) {
                    // Caches the category list with a save time of 259200 so later starts can use
                    // message 6 instead of a network call.
                    aCache.put(CACHE_DEPART_CLASS, departs.getDatas().getDeparts(), 259200);

                    departClassesDatas = departs.getDatas().getDeparts();
                    // Nothing is sent when getDatas is null, so the drawer then keeps only the
                    // "all" entry.
                    handler.sendEmptyMessage(9);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed category fetch still reloads the list's first page with no keyword.
                handler.sendEmptyMessage(3);
            }
        });
    }

    private void initOriginData(String page, String cPage, final boolean is_refresh, String keyWord) {
        ResearchUnion researchUnion = ServiceGenerator.createService(ResearchUnion.class, "https://research.example/api");
        // The request combines the drawer category, page size, page number, the host's type and
        // the keyword.
        researchUnion.getDeparts(classNowId, page, cPage, type, keyWord, new Callback<Departs>() {
            @Override
            public void success(Departs departs, Response response) {
                if (is_refresh) {
                    // A page-1 load drops the old rows only when the response arrives, so the
                    // current list stays visible while the request is pending.
                    data.clear();

                }
                // A non-empty page is appended; an empty one shows "no data" only on a page-1
                // load, so an empty later page leaves the list as it was.
                if (departs.getDatas().getDeparts() != null && departs.getDatas().getDeparts().size() > 0) {
                    data.addAll(departs.getDatas().getDeparts());
                    // When the server reports no more pages the footer is dismissed; while more
                    // remain it calls showFail.
                    if (!departs.getHasmore()) {
                        if (departs.getDatas().getDeparts() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    // Message 1 shows the list, hides the empty view and notifies the adapter of
                    // the appended rows.
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Runs for both outcomes, so the refresh spinner stops even when nothing was
                // added.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page rolls curpage back so the next load-more asks for the same
                // page again; for example, a failed page 3 returns curpage to 2.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // The error screen with tap-to-retry appears only when no rows are shown;
                    // otherwise the existing rows stay and only the toast appears.
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }

                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }



}
