/*
 * Publishes a research result from a form. onCreate fills two spinners. The class spinner comes
 * from an ACache entry, or from a network fetch that then fills the cache when no entry exists.
 * The area spinner comes from a network call made each time. Each spinner has parallel id and name
 * lists that share indices, so the spinner's selected position picks the id that is sent. onClick
 * either closes the screen or checks every text field and both lists before calling AddTrade. A
 * reply code of "200" sets RESULT_OK and finishes the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.api.AddTrade;
import com.lorlazo.keyanzhushou.api.PostAreaList;
import com.lorlazo.keyanzhushou.bean.TradeClassList;
import com.lorlazo.keyanzhushou.bean.TradeClassListData;
import com.lorlazo.keyanzhushou.bean.TradeClassListDatas;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Publishes a trade (trade_op/createTrade): the form's fields, a class from the trade classes and an
 * area from member_address/area_list.
 */
public class CreateTradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ids of the EditTexts that must all be non-empty after trimming before a submit is sent.
     */
    private static final int[] FIELDS = {R.id.et_trade_name, R.id.et_trade_body, R.id.et_trade_tag,
            R.id.et_trade_price, R.id.et_trade_quality, R.id.et_trade_type, R.id.et_trade_pname, R.id.et_trade_pphone};
    /**
     * Filled in the same order, so classIds.get(i) is the id of the name shown at spinner position
     * i; both stay empty until the classes arrive.
     */
    private final List<String> classIds = new ArrayList<>(), classNames = new ArrayList<>();
    /**
     * The same pairing for areas; the lists stay empty until the area_list answer arrives, and
     * while empty they block submission.
     */
    private final List<String> areaIds = new ArrayList<>(), areaNames = new ArrayList<>();
    private Spinner sp_class, sp_area;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_trade);
        new TitleBuilder(this).setTitleText("发布成果").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
        // Login key read once here and sent with both the area request and the submit; an absent
        // preference gives an empty string.
        key = SharedPreferencesUtils.getParam(this, "key", "").toString();
        sp_class = (Spinner) findViewById(R.id.sp_trade_class);
        sp_area = (Spinner) findViewById(R.id.sp_trade_area);
        findViewById(R.id.bt_trade_submit).setOnClickListener(this);
        // Classes are kept under "trade_classes" so a later opening skips the request; the cached
        // object is cast to TradeClassListDatas, the type stored on success.
        TradeClassListDatas cached = (TradeClassListDatas) ACache.get(this).getAsObject("trade_classes");
        if (cached != null) {
            showClasses(cached);
        } else {
            ServiceGenerator.createService(AchievementsTrans.class, "https://research.example/api").getTradeClasses(new Callback<TradeClassListData>() {
                @Override
                public void success(TradeClassListData data, Response response) {
                    ACache.get(CreateTradeActivity.this).put("trade_classes", data.getDatas());
                    showClasses(data.getDatas());
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtils.showToast(CreateTradeActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
                }
            });
        }
        // Passes "0" as the first argument; each area's id and name are appended together, keeping
        // the two lists aligned.
        ServiceGenerator.createService(PostAreaList.class, "https://service.example/api").getAreaList("0", key, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement json, Response response) {
                for (JsonElement e : json.getAsJsonObject().getAsJsonObject("datas").getAsJsonArray("area_list")) {
                    areaIds.add(e.getAsJsonObject().get("area_id").getAsString());
                    areaNames.add(e.getAsJsonObject().get("area_name").getAsString());
                }
                sp_area.setAdapter(new ArrayAdapter<>(CreateTradeActivity.this, android.R.layout.simple_spinner_dropdown_item, areaNames));
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(CreateTradeActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Appends rather than replaces, so one call per screen keeps ids and names aligned with
     * spinner positions.
     */
    private void showClasses(TradeClassListDatas datas) {
        for (TradeClassList c : datas.getTradeClassList()) {
            classIds.add(c.getGcId());
            classNames.add(c.getGcName());
        }
        sp_class.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, classNames));
    }

    /**
     * Trimmed text of an EditText in this layout, so a field holding only spaces counts as empty.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the title bar's back icon and the submit button, told apart by
        // view id.
        if (view.getId() == R.id.titlebar_iv_left) {
            finish();
            return;
        }
        for (int id : FIELDS) {
            if (text(id).isEmpty()) {
                ToastUtils.showToast(this, "请填写完整的成果信息", Toast.LENGTH_SHORT);
                return;
            }
        }
        // The id lookups below index these lists by the selected position, which needs at least
        // one entry in each.
        if (classIds.isEmpty() || areaIds.isEmpty()) {
            ToastUtils.showToast(this, "请选择成果分类和所在地区", Toast.LENGTH_SHORT);
            return;
        }
        // Arguments follow the order the AddTrade interface takes: the area id sits between price
        // and quality, and the phone comes before the contact name.
        ServiceGenerator.createService(AddTrade.class, "https://service.example/api").AddTrade(key,
                text(R.id.et_trade_name), text(R.id.et_trade_body), text(R.id.et_trade_tag), text(R.id.et_trade_price),
                areaIds.get(sp_area.getSelectedItemPosition()), text(R.id.et_trade_quality), text(R.id.et_trade_type),
                text(R.id.et_trade_pphone), text(R.id.et_trade_pname), classIds.get(sp_class.getSelectedItemPosition()),
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement json, Response response) {
                        JsonObject result = json.getAsJsonObject();
                        // Only a code of "200" counts as success, and RESULT_OK tells the caller a
                        // trade was added; any other code shows the server's datas.error text.
                        if (result.get("code").getAsString().equals("200")) {
                            ToastUtils.showToast(CreateTradeActivity.this, "发布成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(CreateTradeActivity.this, result.getAsJsonObject("datas").get("error").getAsString(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.showToast(CreateTradeActivity.this, "发布失败,请重试", Toast.LENGTH_SHORT);
                    }
                });
    }
}
