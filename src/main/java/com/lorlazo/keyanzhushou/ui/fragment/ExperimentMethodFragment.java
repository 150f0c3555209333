/*
 * Renders one ExperimentMethod: its name, four text sections that are hidden when empty, and grids
 * of instruments and consumables. Tapping an instrument opens DeviceDetailActivity, and tapping a
 * consumable opens GoodsListActivity with its tag name as the search keyword. The root view is
 * inflated once and cached in view, and later onCreateView calls detach and return it. Setup runs
 * through MyHandler: message 0 calls initData, which posts 2 (initView, which creates the
 * adapters) before 1 (notify, resize the grids, scroll to the top). Message 1 relies on the
 * adapters made by 2, so that order must hold.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ConsumableAdapter;
import com.lorlazo.keyanzhushou.adapter.InstrumentAdapter;
import com.lorlazo.keyanzhushou.bean.Consumable;
import com.lorlazo.keyanzhushou.bean.ExperimentMethod;
import com.lorlazo.keyanzhushou.bean.Instrument;
import com.lorlazo.keyanzhushou.ui.activity.DeviceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one ExperimentMethod given in the constructor (kept in the arguments, so a restored
 * fragment has it too): its name, text sections, and grids of instruments and consumables.
 */
@SuppressLint("ValidFragment")
public class ExperimentMethodFragment extends Fragment {

    private static final String TAG = "ExperimentMethodFragment";
    private GridView gv_consumables; // 消耗品gridView
    private GridView gv_instruments; // 仪器gridView
    private ScrollView sv_content; // 内容滚动
    private TextView tv_method_name; // 实验方法名称文本
    private TextView tv_experiment_theory; // 实验原理文本
    private TextView tv_experiment_step; // 实验步骤文本
    private TextView tv_experiment_tip; // 实验注意事项文本
    private TextView tv_experiment_other; // 其他信息文本
    private LinearLayout ll_experiment_consumables; // 消耗品布局
    private LinearLayout ll_experiment_instruments; // 仪器布局
    private LinearLayout ll_experiment_theory; // 实验原理布局
    private LinearLayout ll_experiment_step; //实验步骤布局
    private LinearLayout ll_experiment_tip; // 实验注意事项布局
    private LinearLayout ll_experiment_other; // 其他信息事项布局

    private ACache aCache;

    /**
     * Replaced by the method's own lists in initData. These empty lists matter only before that
     * runs.
     */
    private List<Instrument> instruments = new ArrayList<Instrument>(); // 设备列表
    private List<Consumable> consumables = new ArrayList<Consumable>(); // 消耗品列表

    private InstrumentAdapter instrumentAdapter; // 设备适配器
    private ConsumableAdapter consumableAdapter; // 消耗品适配器

    private MyHandler handler = new MyHandler(this);

    private Context mContext;
    private ExperimentMethod experimentMethod;

    /**
     * Kept across onCreateView calls, so the layout and its adapters are built once per fragment
     * instance.
     */
    private View view;

    public ExperimentMethodFragment() {
    }

    /**
     * Stores the method in the arguments bundle under "method", the key onCreate reads back.
     */
    @SuppressLint("ValidFragment")
    public ExperimentMethodFragment(ExperimentMethod experimentMethod) {
        this.experimentMethod = experimentMethod;
        Bundle args = new Bundle();
        args.putSerializable("method", experimentMethod);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment through the no-argument constructor, the
        // arguments are the only source of the method.
        if (getArguments() != null) {
            experimentMethod = (ExperimentMethod) getArguments().getSerializable("method");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflating only when no cached view exists, and posting message 0 only then, keeps
            // the data setup from running twice.
            view = inflater.inflate(R.layout.fragment_experiment_method, null);
            mContext = getActivity();
            aCache = ACache.get(mContext);

            gv_consumables = (GridView) view.findViewById(R.id.gv_consumables);
            gv_instruments = (GridView) view.findViewById(R.id.gv_instruments);

            tv_method_name = (TextView) view.findViewById(R.id.tv_method_name);
            tv_experiment_theory = (TextView) view.findViewById(R.id.tv_experiment_theory);
            tv_experiment_other = (TextView) view.findViewById(R.id.tv_experiment_other);
            tv_experiment_step = (TextView) view.findViewById(R.id.tv_experiment_step);
            tv_experiment_tip = (TextView) view.findViewById(R.id.tv_experiment_tip);
            ll_experiment_consumables = (LinearLayout) view.findViewById(R.id.ll_experiment_consumables);
            ll_experiment_instruments = (LinearLayout) view.findViewById(R.id.ll_experiment_instruments);
            ll_experiment_other = (LinearLayout) view.findViewById(R.id.ll_experiment_other);
            ll_experiment_tip = (LinearLayout) view.findViewById(R.id.ll_experiment_tip);
            ll_experiment_step = (LinearLayout) view.findViewById(R.id.ll_experiment_step);
            ll_experiment_theory = (LinearLayout) view.findViewById(R.id.ll_experiment_theory);

            sv_content = (ScrollView) view.findViewById(R.id.sv_content);

            handler.sendEmptyMessage(0);
        }
        // The cached view may still be attached to its previous container. It must be detached
        // before it is returned, or Android rejects a child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The handler runs messages in the order they are posted. Posting 2 before 1 ensures initView
     * creates the adapters before message 1 notifies them.
     */
    private void initData() {
        instruments = experimentMethod.getInstruments();
        consumables = experimentMethod.getConsumables();
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
    }

    private void initView() {

        // A section is hidden only when its text equals "". A null text leaves the section
        // visible, because "".equals(null) is false.
        if (instruments.size() == 0) ll_experiment_instruments.setVisibility(View.GONE);
        if (consumables.size() == 0) ll_experiment_consumables.setVisibility(View.GONE);
        if ("".equals(experimentMethod.getMethodPrinciple())) ll_experiment_theory.setVisibility(View.GONE);
        if ("".equals(experimentMethod.getMethodAttention())) ll_experiment_tip.setVisibility(View.GONE);
        if ("".equals(experimentMethod.getMethodSteps())) ll_experiment_step.setVisibility(View.GONE);
        if ("".equals(experimentMethod.getMethodOther())) ll_experiment_other.setVisibility(View.GONE);

        tv_method_name.setText(experimentMethod.getMethodName());
        tv_experiment_theory.setText(experimentMethod.getMethodPrinciple());
        tv_experiment_tip.setText(experimentMethod.getMethodAttention());
        tv_experiment_step.setText(experimentMethod.getMethodSteps());
        tv_experiment_other.setText(experimentMethod.getMethodOther());
        instrumentAdapter = new InstrumentAdapter(mContext, instruments);
        consumableAdapter = new ConsumableAdapter(mContext, consumables);
        gv_consumables.setAdapter(consumableAdapter);
        gv_instruments.setAdapter(instrumentAdapter);
        // A single Intent serves both grids. Each listener sets its own target class before
        // starting it.
        final  Intent intent = new Intent();
        gv_consumables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(mContext, GoodsListActivity.class);
                // The consumable's tag name is used as the search keyword, and an empty cateId is
                // passed to the goods list.
                intent.putExtra("keyWords", consumables.get(position).getTagName());
                intent.putExtra("cateName", "搜索" + consumables.get(position).getTagName() + "结果");
                intent.putExtra("cateId", "");
                mContext.startActivity(intent);
            }
        });

        gv_instruments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the instrument id is added for the device detail screen.
                intent.putExtra("device_id", instruments.get(position).getInstrumentId());
                intent.setClass(mContext, DeviceDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    private class MyHandler extends Handler {
        WeakReference<ExperimentMethodFragment> weakReference;


        public MyHandler(ExperimentMethodFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExperimentMethodFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        initData();
                        break;
                    case 1:
                        instrumentAdapter.notifyDataSetChanged();
                        consumableAdapter.notifyDataSetChanged();
                        // After notifying the adapters, each grid's height is set from its
                        // children through SystemUtils, and then the scroll view is returned to
                        // the top.
                        SystemUtils.setGridViewHeightBasedOnChildren(gv_consumables, 3);
                        SystemUtils.setGridViewHeightBasedOnChildren(gv_instruments, 3);
                        sv_content.smoothScrollTo(0,0);
                        break;
                    case 2:
                        initView();
                        break;

                }
            }
        }
    }

}
