/*
 * Shows a two-level goods category browser: a left list of top-level categories and a right grid
 * of sub-categories for the selected one, plus a search box and a cart button. Category data comes
 * from the GetGoodsCate service and is cached in ACache under "mallCateDatas" and under
 * "subCateDatas" plus a category id, so later opens read the cache instead of the network. Loading
 * and refresh steps run as MyHandler messages: 3 starts the top-level load, 1 refreshes the left
 * list, 4 fetches the sub-categories of cate_id from cache or network, 5 refreshes the grid, and
 * 401 shows a retry screen. The lists datas and subdatas back the two adapters, so they are
 * changed in place and the adapters are then notified.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.CateAdapter;
import com.lorlazo.keyanzhushou.adapter.SubAdapter;
import com.lorlazo.keyanzhushou.api.GetGoodsCate;
import com.lorlazo.keyanzhushou.bean.ClassList;
import com.lorlazo.keyanzhushou.bean.GoodCateList;
import com.lorlazo.keyanzhushou.bean.GoodCateListData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.scan.CaptureActivity;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.GoodsListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MallCateFragment extends Fragment implements View.OnClickListener {

    private GridView subListView; // 子分类列表

    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    /**
     * Covers the goods area with a loading layout until message 1, 5 or 401 calls hideAll.
     */
    private MyDynamicBox box; // 加载状态容器

    /**
     * Backing list of cateAdapter; it is only appended to, either by the cache restore or by the
     * top-level network load.
     */
    private List<ClassList> datas = new ArrayList<ClassList>();
    private CateAdapter cateAdapter;

    /**
     * Backing list of subAdapter; it is cleared and refilled each time a category's sub-categories
     * arrive, so every SubAdapter bound over it sees the new items once notified.
     */
    private List<ClassList> subdatas = new ArrayList<ClassList>();
    private SubAdapter subAdapter;

    private ListView listView;

    private FloatingActionButton fab_cart; // 购物车
    /**
     * Read in onActivityCreated and again when the cart page returns with request code 1011; it
     * decides whether the cart button opens the cart page or calls Shopnc.isLogin.
     */
    private boolean isLogin = false;

    /**
     * Id of the selected top-level category and the suffix of the sub-category cache key; it
     * starts as "1", so a cache restore reads "subCateDatas1" and the first sub-category request
     * asks for id "1".
     */
    private String cate_id = "1";

    private EditText et_search;
    private TextView tv_do_search;

    private LinearLayout linearLayout;

    private ACache aCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cate_list, container, false);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_goods_list);
        box = new MyDynamicBox(getActivity(), linearLayout);

        listView = (GoodsListView) view.findViewById(R.id.listView);
        subListView = (GridView) view.findViewById(R.id.subListView);
        fab_cart = (FloatingActionButton) view.findViewById(R.id.fab_cart);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_do_search = (TextView) view.findViewById(R.id.tv_do_search);
        fab_cart.setOnClickListener(this);

        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache must exist before the check below and before any handler message reads it.
        aCache = ACache.get(getActivity());

        initView();
        initListView();
        initLoading();
        initEtSearch();

        // With no cached categories, message 3 starts the network load. Otherwise the lists
        // are restored from the cache.
        if (aCache.getAsObject("mallCateDatas") == null) {
            handler.sendEmptyMessage(3);
        } else {
            initCacheData();
            // The messages sent by initCacheData are queued, so they run only after this returns;
            // selectDefult has bound subAdapter by then, which message 5 needs.
            selectDefult();
        }

        isLogin = !Shopnc.isHaveKey(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1011:
                // 1011 is the request code used by the cart button, so the login flag is refreshed
                // when the cart page closes.
                isLogin = !Shopnc.isHaveKey(getActivity());
                break;
        }
    }

    private void initEtSearch() {
        et_search.setHint("搜索你想要的商品");

        // The search button is visible only while the field has focus.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_do_search.setVisibility(View.VISIBLE);
                } else {
                    tv_do_search.setVisibility(View.GONE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard send action or a hardware Enter key; event is null for
                // plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!"".equals(et_search.getText().toString())) {
                        gotoGoodsList();
                    }
                    // The event is consumed even when the text is empty, but an empty query never
                    // opens the goods list.
                    return true;
                }
                return false;
            }
        });

        tv_do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(et_search.getText().toString())) {
                    gotoGoodsList();
                }
            }
        });
    }

    /**
     * Opens the goods list in keyword mode: the typed text as keyWords, a fixed result title as
     * cateName, and an empty cateId so no category narrows the search.
     */
    private void gotoGoodsList() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GoodsListActivity.class);
        intent.putExtra("keyWords", et_search.getText().toString());
        intent.putExtra("cateName", "搜索结果");
        intent.putExtra("cateId", "");
        startActivity(intent);
    }

    /**
     * Restores both lists from the cache, reading only the sub-category entry for the current
     * cate_id ("1" on first use); messages 1 and 5 refresh the two lists once the handler runs.
     */
    private void initCacheData() {
        GoodCateListData classDatas = (GoodCateListData) aCache.getAsObject("mallCateDatas");
        GoodCateListData subClassDatas = (GoodCateListData) aCache.getAsObject("subCateDatas" + cate_id);

        datas.addAll(classDatas.getClassList());
        subdatas.addAll(subClassDatas.getClassList());
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(5);
    }

    // 初始化左侧分类列表
    private void initListView() {
        cateAdapter = new CateAdapter(getActivity(), datas);
        listView.setAdapter(cateAdapter);

        // Selecting a category stores its gcId as cate_id and sends message 4, which fills
        // subdatas for that id from cache or network; tapping an item whose gcId is "7" makes
        // message 4 look up "subCateDatas7".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassList classList = datas.get(position);
                cate_id = classList.getGcId();
                cateAdapter.setSelectedPosition(position);
                handler.sendEmptyMessage(4);
                cateAdapter.notifyDataSetInvalidated();

                // A new SubAdapter over the shared subdatas is bound on each selection, and
                // message 5 notifies it once the data is in place.
                subAdapter = new SubAdapter(getActivity(), subdatas);
                subListView.setAdapter(subAdapter);
                subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        // The lookup happens at click time, so clicks follow whichever category's
                        // sub-categories were loaded last.
                        intent.putExtra("cateId", String.valueOf(subdatas.get(position).getGcId()));
                        intent.putExtra("cateName", String.valueOf(subdatas.get(position).getGcName()));
                        intent.setClass(getActivity(), GoodsListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    // 选取默认第一项
    private void selectDefult() {
        // Highlights row 0 and binds subAdapter; message 5 calls subAdapter.notifyDataSetChanged,
        // so this must run before any message 5 is handled.
        cateAdapter.setSelectedPosition(0);
        cateAdapter.notifyDataSetInvalidated();

        subAdapter = new SubAdapter(getActivity(), subdatas);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cateId", String.valueOf(subdatas.get(position).getGcId()));
                intent.putExtra("cateName", String.valueOf(subdatas.get(position).getGcName()));
                intent.setClass(getActivity(), GoodsListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // The left and right title images use this fragment as listener, which routes them to
        // onClick by the ids titlebar_iv_left and titlebar_iv_right.
        new TitleBuilder(getActivity()).setTitleText("科研商城").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this).setRightImage(R.drawable.icon_scan_normal).setRightOnClickListener(this);
    }

    // 初始化原始左侧分类数据
    private void initOriginCateData(final String cate_id) {
        // Both levels use the same call; the id passed selects which categories come back, with an
        // empty id used for the top level from message 3.
        GetGoodsCate getGoodsCate = ServiceGenerator.createService(GetGoodsCate.class, "https://mall.example/api");
        getGoodsCate.getGoodsCate(cate_id, new retrofit.Callback<GoodCateList>() {
            @Override
            public void success(GoodCateList goodCateList, Response response) {
                // The whole data object is cached so initCacheData can rebuild the left list next
                // time without a request.
                aCache.put("mallCateDatas", goodCateList.getDatas());
                datas.addAll(goodCateList.getDatas().getClassList());
                // Once the left list is filled, show it and load the sub list for the current cate_id.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(4);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastUtils.showToast(getActivity(), "网络请求超时", Toast.LENGTH_SHORT);
                // A failed request switches to the no-data screen, whose click resends message 3.
                handler.sendEmptyMessage(401);
            }
        });
    }

    // 初始化原始右侧分类数据
    private void initSubOrigincateData(final String cate_id) {

        GetGoodsCate getGoodsCate = ServiceGenerator.createService(GetGoodsCate.class, "https://mall.example/api");
        getGoodsCate.getGoodsCate(cate_id, new retrofit.Callback<GoodCateList>() {
            @Override
            public void success(GoodCateList goodCateList, Response response) {
                // Cleared before adding so the grid holds only the current category's
                // sub-categories.
                subdatas.clear();
                subdatas.addAll(goodCateList.getDatas().getClassList());
                // Keyed by the id passed to this call, not by the field, so a selection made while
                // the request runs cannot file the result under another key.
                aCache.put("subCateDatas" + cate_id, goodCateList.getDatas());
                handler.sendEmptyMessage(5);
            }

            @Override
            public void failure(RetrofitError retrofitError) {//数据请求失败时提示
                ToastUtils.showToast(getActivity(), "网络请求超时", Toast.LENGTH_SHORT);
                handler.sendEmptyMessage(401);
            }
        });
    }

    /**
     * 加载中
     */
    private void initLoading() {
        // Stays on screen until a handler message hides it.
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载分类");
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.titlebar_iv_right:
                intent.setClass(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_cart:
                // Without a network the cart page is not opened; with one, the login flag picks
                // between the cart page, opened for result with code 1011, and Shopnc.isLogin.
                if (NetUtils.isNetworkAvalible(getActivity())) {
                    if (isLogin) {
                        intent.setClass(getActivity(), WebViewActivity.class);
                        intent.putExtra("type", "mall");
                        intent.putExtra("url", "https://mall.example/wap/tmpl/cart_list.html");
                        startActivityForResult(intent, 1011);
                    } else {
                        Shopnc.isLogin(getActivity());
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.titlebar_iv_left:
                // The left title image closes the host activity.
                getActivity().finish();
                break;
        }
    }

    /**
     * Declared after its first uses in the class text, but field initializers run during
     * construction, so it exists before any lifecycle method is called.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Holds the fragment weakly and drops messages once it has been collected; the cases still act
     * on the outer fields directly.
     */
    private class MyHandler extends Handler {
        WeakReference<MallCateFragment> weakReference;

        public MyHandler(MallCateFragment fragment) {
            weakReference = new WeakReference<MallCateFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MallCateFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 3:
                        // The left list is requested with an empty id, and selectDefult runs at
                        // once, before the reply, so subAdapter is bound when the reply's messages
                        // 1 and 4 lead to message 5.
                        initOriginCateData("");
                        selectDefult();
                        break;
                    case 1:
                        ll_no_data.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        cateAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 4:
                        // A cache hit fills subdatas here and queues 5; a miss starts a request
                        // whose success queues 5 itself.
                        Object cachedSubDatas = aCache.getAsObject("subCateDatas"+cate_id);
                        if (cachedSubDatas == null) {
                            Log.e("GETCATEDATAS","从网络获取"+cate_id);
                            initSubOrigincateData(cate_id);
                        } else {

                            Log.e("GETCATEDATAS","从缓存获取"+cate_id);

                            subdatas.clear();
                            GoodCateListData subClassDatas = (GoodCateListData) aCache.getAsObject("subCateDatas"+cate_id);
                            subdatas.addAll(subClassDatas.getClassList());
                            handler.sendEmptyMessage(5);
                        }
                        break;
                    case 5:
                        ll_no_data.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        subAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 401:
                        box.hideAll();
                        ll_no_data.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // The retry listener resends 3, which repeats the top-level request and
                        // the default selection.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(3);
                            }
                        });
                        break;
                }
            }
        }
    }

}
