/*
 * Shows the goods of one special in a grid, using the Special object taken from the hosting
 * SpecialGoodsActivity for the header image, background colour and goods query. onActivityCreated
 * reads the special, builds the adapter over the shared data list, shows a loading overlay and
 * then posts message 0. MyHandler turns message codes into work: code 0 starts the network load.
 * The Retrofit success callback fills data and posts code 1, which refreshes the grid and removes
 * the overlay. A failure removes the overlay and shows a toast instead.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.SpecialGoodsAdapter;
import com.lorlazo.keyanzhushou.api.GetGoodsList;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.bean.GoodsList;
import com.lorlazo.keyanzhushou.bean.Special;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.SpecialGoodsActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.MyGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpecialFragement extends Fragment implements View.OnClickListener {

    private Special special;
    private String cateId;
    private MyGridView gridView;
    private View topic_detail_info;
    /**
     * Backing list handed to SpecialGoodsAdapter by reference, so callbacks must mutate it in
     * place (clear/addAll) rather than reassign it, or the grid would keep showing the old list.
     */
    private List<Goods> data = new ArrayList<>();
    private SpecialGoodsAdapter specialGoodsAdapter;
    /**
     * Page number read by handler code 3 and reset to 1 by code 2.
     */
    private int curpage = 1;
    private LinearLayout ll_special_bg;
    /**
     * Loading overlay laid over ll_special_bg; shown in initLoading and hidden by handler code 1
     * or by the failure callback.
     */
    private DynamicBox box;
    private ACache aCache;
    private ImageView iv_bg;
    private final MyHandler handler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_special, container, false);
        ll_special_bg = (LinearLayout) view.findViewById(R.id.ll_special_bg);
        box = new DynamicBox(getActivity(), ll_special_bg);
        gridView = (MyGridView) view.findViewById(R.id.gv_list);
        topic_detail_info = View.inflate(getActivity(), R.layout.include_special_head, null);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the views bound in onCreateView and an attached activity, and it casts
        // that activity to SpecialGoodsActivity, so hosting this fragment elsewhere throws
        // ClassCastException.
        initData();
        aCache = ACache.get(getActivity());
        initListView();
        initLoading();
        // Posted last so the adapter and overlay exist before the first response arrives.
        handler.sendEmptyMessage(0);
    }


    private void initData() {
        special = ((SpecialGoodsActivity) (getActivity())).getSpecial();
        Picasso.with(getActivity())
                .load("https://shop.example/data/upload/cms/special/" + special.getSpecialImage())
                .error(R.drawable.icon_img_normal)
                .into(iv_bg);
        // Color.parseColor throws IllegalArgumentException if the special's colour string is not a
        // format it accepts, such as "#RRGGBB".
        ll_special_bg.setBackgroundColor(Color.parseColor(special.getSpecialBackgroundColor()));
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initLoading() {
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载专题列表");
    }

    /**
     * Every call passes "20" as the first argument; curpage is the page number as a string. The
     * special's goods value is cast to String, which throws ClassCastException if it holds another
     * type.
     */
    private void initOriginPageData(String page, String curpage, final boolean is_refresh) {

        GetGoodsList getGoodsList = ServiceGenerator.createService(GetGoodsList.class, "https://shop.example/api");
        getGoodsList.getGoodsListBySpecial(page, curpage, (String) special.getSpecialGoods(), new retrofit.Callback<GoodsList>() {
            @Override
            public void success(GoodsList goodsList, Response response) {
                // A refresh replaces the list; otherwise the new page is appended after the goods
                // already shown.
                if (is_refresh) {
                    data.clear();
                }
                data.addAll(goodsList.getDatas().getGoodsList());
                // The grid is redrawn through handler code 1 rather than here, so drawing goes
                // through the same path as the other codes.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the current list is left untouched; only the overlay is removed.
                box.hideAll();
                ToastUtils.showToast(getActivity(), "网络请求超时", Toast.LENGTH_SHORT);
            }
        });
    }

    private void initListView() {
        specialGoodsAdapter = new SpecialGoodsAdapter(getActivity(), data);
        gridView.setAdapter(specialGoodsAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, which matches the adapter because the grid has
                // no header rows.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("type", "mall");
                intent.putExtra("url", "https://shop.example/wap/tmpl/product_detail.html?goods_id=" + data.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Holds the fragment only weakly and does nothing once it has been collected.
     */
    private class MyHandler extends Handler {

        WeakReference<SpecialFragement> weakReference;

        public MyHandler(SpecialFragement fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpecialFragement fragment = weakReference.get();
            if (fragment != null) {
                // Codes: 0 loads page 1 and appends, 1 redraws and hides the overlay, 2 resets
                // curpage and reloads page 1 replacing data, 3 loads page curpage and appends. For
                // example, with curpage 3, code 3 requests ("20", "3").
                switch (msg.what) {
                    case 0:
                        initOriginPageData("20", "1", false);
                        break;
                    case 1:
                        specialGoodsAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData("20", "1", true);
                        break;
                    case 3:
                        initOriginPageData("20", String.valueOf(curpage), false);
                        break;
                }
            }
        }
    }
}
