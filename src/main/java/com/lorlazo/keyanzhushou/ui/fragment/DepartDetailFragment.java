/*
 * Shows one department's detail page. It builds a cached view holding a four-tile category grid,
 * then fetches the department record from a remote API and fills in the name, contact fields,
 * description, logo and per-category counts. Control runs through a Handler: onViewCreated posts
 * GET_DEPART_DATA, the request callback stores departInfo, deliveryInfo and haveDelivery and posts
 * SET_UI or NETWORK_ERROR, and the handler switches between the DynamicBox loading layout, the
 * filled page and a tap-to-retry panel. The grid's click listener is installed only after data
 * arrives, and it opens a category list only when that category's count is not "0".
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.EntranceAdapter;
import com.lorlazo.keyanzhushou.api.ResearchUnion;
import com.lorlazo.keyanzhushou.bean.DeliveryInfo;
import com.lorlazo.keyanzhushou.bean.DepartDetail;
import com.lorlazo.keyanzhushou.bean.DepartInfo;
import com.lorlazo.keyanzhushou.model.ExploreMessage;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DepartDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ExpertListActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabListActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceListActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferListActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SystemUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.CollapsibleTextView;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description : 研究院 部门详情
 */
public class DepartDetailFragment extends Fragment {
    /**
     * Tag for the Log.e call that prints the delivery id in the success callback.
     */
    private static final String TAG = "DepartDetailFragment";

    /**
     * Root view kept across onCreateView calls, so widgets, the grid data and the adapter are
     * built only once per fragment instance.
     */
    private View view;
    private GridView gridView;
    private ACache aCache;

    private EntranceAdapter mAdapter;

    //数据源
    private List<ExploreMessage> data = new ArrayList<>();

    private RoundedImageView iv_logo;

    private TextView tv_name;
    private CollapsibleTextView tv_desc;
    private TextView tv_people;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_no_info;

    private String title;
    private CharSequence mTitle;

    /**
     * Message codes handled by MyHandler; the request, the UI fill and the error display each run
     * as a handler message.
     */
    private static final int GET_DEPART_DATA = 101;//请求部门详情数据
    private static final int SET_UI = 102;
    private static final int NETWORK_ERROR = 401;

    private Context mContext;

    private DepartInfo departInfo;
    private DeliveryInfo deliveryInfo;
    private LinearLayout ll_info;
    /**
     * Set by the request callback: true when the returned delivery id is not "0". setUI uses it to
     * choose between filling the contact fields and hiding them behind tv_no_info.
     */
    private boolean haveDelivery = false;//是否有收件人信息

    /**
     * Department id read from the hosting activity and sent both in the API request and to every
     * list activity opened from the grid.
     */
    private String departId;

    //空数据 显示
    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    private ProgressDialog progressDialog;

    private DynamicBox box;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up only when the cached view is first inflated; later calls skip
        // straight to detaching and returning it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_depart, null);
            ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            //Dynamic ProgressDialog
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_special_bg);
            box = new DynamicBox(getActivity(), linearLayout);
            tv_no_info = (TextView) view.findViewById(R.id.tv_no_info);
            gridView = (GridView) view.findViewById(R.id.gv_entrance);
            iv_logo = (RoundedImageView) view.findViewById(R.id.iv_logo);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_desc = (CollapsibleTextView) view.findViewById(R.id.tv_desc);
            tv_people = (TextView) view.findViewById(R.id.tv_people);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            mContext = getActivity();
            // The cast throws ClassCastException if the host activity is not a
            // DepartDetailActivity.
            departId = ((DepartDetailActivity) mContext).getDepartId();
            aCache = ACache.get(mContext);

            ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
            tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);

            // initData must run before initGridView, because the adapter is built over the data
            // list it fills.
            initData();
            initGridView();
        }
        // A reused view may still be attached to its old container, and a view that already has a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Add custom view to library
        View errorView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.common_network_error, null, false);
        // Registers the network error layout with the DynamicBox under the key "NET_WORK_ERROR".
        box.addCustomView(errorView, "NET_WORK_ERROR");

        // The loading layout stays up until the handler's SET_UI or NETWORK_ERROR branch calls
        // box.hideAll().
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载数据...");
        // The request starts through the handler rather than by a direct call, the same path the
        // retry click uses.
        handler.sendEmptyMessage(GET_DEPART_DATA);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Clearing first keeps the list at exactly four entries if this is called again.
        data.clear();
        ExploreMessage msg;

        msg = new ExploreMessage();
        msg.setExplore_name("专家");
        msg.setIcon_res(R.drawable.icon_depart_zhuanjia);
        msg.setBg_res(R.drawable.bg_enty_num_zhuanjia);
        data.add(msg);

        msg = new ExploreMessage();
        msg.setExplore_name("成果");
        msg.setIcon_res(R.drawable.icon_depart_result);
        msg.setBg_res(R.drawable.bg_enty_num_result);
        data.add(msg);

        msg = new ExploreMessage();
        msg.setExplore_name("服务");
        msg.setIcon_res(R.drawable.icon_depart_service);
        msg.setBg_res(R.drawable.bg_enty_num_service);
        data.add(msg);

        msg = new ExploreMessage();
        msg.setExplore_name("实验室");
        msg.setIcon_res(R.drawable.icon_depart_lab);
        msg.setBg_res(R.drawable.bg_enty_num_lab);
        data.add(msg);

    }

    private void initGridView() {

        mAdapter = new EntranceAdapter(getActivity(), data);
        gridView.setAdapter(mAdapter);
        SystemUtils.setGridViewHeightBasedOnChildren2(gridView);
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    /**
     * Needs departInfo to be set, and deliveryInfo as well when haveDelivery is true, so it runs
     * only from the SET_UI message posted by the success callback.
     */
    private void setUI() {

        if (haveDelivery) {
            tv_name.setText(deliveryInfo.getDlypAddressName());
            tv_people.setText(deliveryInfo.getDlypTruename());
            tv_address.setText(deliveryInfo.getDlypAddress());
            tv_phone.setText(deliveryInfo.getDlypTelephony());
        } else {
            ll_info.setVisibility(View.GONE);
            tv_no_info.setVisibility(View.VISIBLE);
        }

        // The description is reset to collapsed and the layout is requested again so the view
        // re-measures with the new text.
        tv_desc.setDesc(departInfo.getDepartContent(), TextView.BufferType.NORMAL);
        tv_desc.expanded = false;
        tv_desc.requestLayout();

        // The logo URL is the upload path plus the file name returned for the department. The
        // target size is 90dp converted to pixels and rounded: at density 2.0, 90*2+0.5 = 180.5,
        // which truncates to 180 px; at density 1.5 it gives 135.
        Picasso.with(mContext)
                .load("https://api-host.example/data/upload/units/" + departInfo.getDepartLogo())
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.default_group_logo)
                .resize((int) (90 * (mContext.getResources().getDisplayMetrics().density) + 0.5f), (int) (90 * (mContext.getResources().getDisplayMetrics().density) + 0.5f)
                ).into(iv_logo);

        // Counts come as strings from departInfo and go into the tiles by index, then the adapter
        // is told to redraw.
        data.get(0).setNum(departInfo.getExpertsNum());
        data.get(1).setNum(departInfo.getResultsNum());
        data.get(2).setNum(departInfo.getServiceNum());
        data.get(3).setNum(departInfo.getLabsNum());
        mAdapter.notifyDataSetChanged();

        //进入各个分类
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Each case puts an empty cateId and the department id in the intent. The count is
                // compared with the string "0", so a tile whose count is "0" does nothing when
                // tapped.
                switch (position) {
                    case 0:
                        //专家
                        intent.putExtra("cateId", "");
                        intent.putExtra("departId", departId);
                        intent.setClass(mContext, ExpertListActivity.class);
                        if (!departInfo.getExpertsNum().equals("0")) {
                            mContext.startActivity(intent);
                        }
                        break;
                    case 1:
                        //成果
                        intent.putExtra("cateName", "成果列表");
                        intent.putExtra("cateId", "");
                        intent.putExtra("departId", departId);
                        intent.setClass(mContext, TransferListActivity.class);
                        if (!departInfo.getResultsNum().equals("0")) {
                            mContext.startActivity(intent);
                        }
                        break;
                    case 2:
                        //服务
                        intent.putExtra("cateName", "服务列表");
                        intent.putExtra("cateId", "");
                        intent.putExtra("departId", departId);
                        intent.setClass(mContext, ServiceListActivity.class);
                        if (!departInfo.getServiceNum().equals("0")) {
                            mContext.startActivity(intent);
                        }
                        break;
                    case 3:
                        //实验室
                        intent.putExtra("cateName", "实验室列表");
                        intent.putExtra("cateId", "");
                        intent.putExtra("departId", departId);
                        intent.setClass(mContext, LabListActivity.class);
                        if (!departInfo.getLabsNum().equals("0")) {
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    private void getDepartData() {

        // A new service is created for each request, including every retry.
        ResearchUnion researchUnion = ServiceGenerator.createService(ResearchUnion.class, "https://api-host.example/api");
        researchUnion.getDepartInfo(departId, new Callback<DepartDetail>() {
            @Override
            public void success(DepartDetail departDetail, Response response) {
                // Stores the department record. A delivery id of "0" means there is no recipient,
                // and then deliveryInfo is left as it was.
                departInfo = departDetail.getDatas().getDepartInfo();
                Log.e(TAG, departDetail.getDatas().getDeliveryInfo().getDlypId());
                if (!departDetail.getDatas().getDeliveryInfo().getDlypId().equals("0")) {
                    deliveryInfo = departDetail.getDatas().getDeliveryInfo();
                    haveDelivery = true;
                } else {
                    haveDelivery = false;
                }
                // The callback only stores fields; the view work is done in the handler's SET_UI
                // branch.
                handler.sendEmptyMessage(SET_UI);

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the user sees a timeout toast, and the handler switches to the retry
                // panel.
                ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                handler.sendEmptyMessage(NETWORK_ERROR);
            }
        });
    }

    /**
     * Built when the fragment is constructed, so it exists before onViewCreated posts the first
     * message.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {

        /**
         * Held weakly so that, once the fragment has been collected, handleMessage finds null and
         * drops the message.
         */
        WeakReference<DepartDetailFragment> weakReference;

        public MyHandler(DepartDetailFragment departDetailFragment) {
            weakReference = new WeakReference<>(departDetailFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepartDetailFragment departDetailFragment = weakReference.get();
            if (departDetailFragment != null) {
                switch (msg.what) {
                    case GET_DEPART_DATA:
                        getDepartData();
                        break;
                    // Fills the page, then hides the empty-data panel and the loading layout.
                    case SET_UI:
                        setUI();
                        ll_no_data.setVisibility(View.GONE);
                        box.hideAll();
                        break;
                    // Hides the loading layout and shows the retry panel; a tap posts
                    // GET_DEPART_DATA again, which sends a new request and ends in SET_UI or
                    // NETWORK_ERROR once more.
                    case NETWORK_ERROR:
                        box.hideAll();
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(GET_DEPART_DATA);
                            }
                        });
                        break;
                }
            }
        }
    }
}
