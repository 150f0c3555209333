/*
 * Shows one demand taken from the intent's Demand object. The superclass is built with false, and
 * favId is set to the demand id before super.onCreate runs. load asks the api only for the view
 * count, then hands the demand's own fields plus that count to show.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;

import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.utils.DateUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A demand's detail (extra "demand"); demand_info counts the view and answers the view count.
 */
public class DemandDetailActivity extends TransDetailActivity {

    private Demand demand;

    public DemandDetailActivity() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // favId is set before super.onCreate runs; a missing extra leaves it null.
        demand = (Demand) getIntent().getSerializableExtra("demand");
        favId = demand == null ? null : demand.getDemandId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void load() {
        api.getDemand(favId, new Callback<Integer>() {
            @Override
            public void success(Integer views, Response response) {
                // A budget of exactly "0.00" shows 面议 instead of a price; the end time is
                // formatted by DateUtils.TimeStamp2Date and the fetched count is appended.
                show(demand.getDemandName(), "分类: " + demand.getGcName() + "    预算: "
                                + (demand.getDemandBudget().equals("0.00") ? "面议" : "¥" + demand.getDemandBudget())
                                + "\n截止: " + DateUtils.TimeStamp2Date(demand.getDemandEndTime()) + "    浏览: " + views,
                        demand.getDemandContent(), demand.getDemandPname(), demand.getDemandPphone());
            }

            @Override
            public void failure(RetrofitError error) {
                showError();
            }
        });
    }
}
