/*
 * Shows one service passed as the Serializable extra "service" and lets the user favourite or book
 * it. onCreate fills the text fields from that object, then starts two separate requests: one for
 * the slideshow images and one for the favourite state. isFav holds the last known state; showFav
 * is the only place that sets it along with the icon, and favService reads it to choose between
 * adding and cancelling. The favourite and booking buttons go ahead only when Shopnc.isHaveKey
 * returns false.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.bean.ServiceInfoData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.ImageUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.SlideShowView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One service (extra "service"): its images, price, unit and text, a favourite toggle behind the
 * login check, and the button that books it in SubscribeActivity.
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once from the intent and dereferenced straight away in onCreate, so the extra must be
     * present.
     */
    private Service service;
    private ImageView iv_service_op_fav;
    private SlideShowView mSlideShowView;
    /**
     * False until GetFavServiceState answers; a failed query leaves it false, so the first tap
     * then tries to add a favourite.
     */
    private boolean isFav = false;
    private ServiceApi serviceApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        new TitleBuilder(this).setTitleText("服务详情").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);
        service = (Service) getIntent().getSerializableExtra("service");
        serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://service-host.example/api");
        mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        iv_service_op_fav = (ImageView) findViewById(R.id.iv_service_op_fav);
        iv_service_op_fav.setOnClickListener(this);
        // The text fields are filled next: a now-price of exactly "0.00" shows 询价, and any other
        // price shows price and unit, e.g. "120.00" with "次" gives "¥120.00/次".
        findViewById(R.id.btn_service_subscribe).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_service_name)).setText(service.getServiceName());
        ((TextView) findViewById(R.id.tv_service_price)).setText(service.getServiceNowPrice().equals("0.00")
                ? "询价" : "¥" + service.getServiceNowPrice() + "/" + service.getServiceUnit());
        ((TextView) findViewById(R.id.tv_service_company)).setText(service.getCompanyTitle());
        ((TextView) findViewById(R.id.tv_service_content)).setText(ImageUtils.HideHtmlTag(service.getServiceContent()));
        // An image failure is ignored, and the slideshow is left without images.
        serviceApi.serviceImg(service.getServiceId(), new Callback<ServiceInfoData>() {
            @Override
            public void success(ServiceInfoData serviceInfoData, Response response) {
                mSlideShowView.setImageUris(serviceInfoData.getDatas().getServiceImages());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        getFavState();
    }

    /**
     * Read on every call, so a key saved after onCreate is used; "test" is the fallback when none
     * is stored.
     */
    private String key() {
        return SharedPreferencesUtils.getParam(this, "key", "test").toString();
    }

    /**
     * The only place isFav is set, which keeps the flag and the icon in step.
     */
    private void showFav(boolean fav) {
        isFav = fav;
        iv_service_op_fav.setImageResource(fav ? R.drawable.icon_fav_white : R.drawable.icon_nofav_white);
    }

    private void getFavState() {
        serviceApi.GetFavServiceState(service.getServiceId(), key(), new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // Only the exact string "1" counts as favourited; any other answer shows the empty
                // icon.
                showFav(s.equals("1"));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.iv_service_op_fav:
                // A true result from Shopnc.isHaveKey stops here with the log-in toast; only a
                // false result goes on.
                if (Shopnc.isHaveKey(this)) {
                    ToastUtils.showToast(this, "请登录后执行此操作", Toast.LENGTH_SHORT);
                } else {
                    favService();
                }
                break;
            case R.id.btn_service_subscribe:
                if (Shopnc.isHaveKey(this)) {
                    ToastUtils.showToast(this, "请登录后执行此操作", Toast.LENGTH_SHORT);
                } else {
                    // The same service object is forwarded to SubscribeActivity as its "service"
                    // extra.
                    Intent intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("service", service);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void favService() {
        // One callback serves both requests; it reads isFav, which still holds the state from
        // before the tap, to tell which request answered.
        Callback<JsonElement> cb = new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // A cancel counts as done on any successful response. An add needs "code" equal to
                // "200" in the JSON object, and any other code leaves the icon as it was and shows
                // the own-service message.
                if (isFav) {
                    ToastUtils.showToast(ServiceDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT);
                    showFav(false);
                } else if (jsonElement.getAsJsonObject().get("code").getAsString().equals("200")) {
                    ToastUtils.showToast(ServiceDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                    showFav(true);
                } else {
                    ToastUtils.showToast(ServiceDetailActivity.this, "不能收藏自己发布的服务", Toast.LENGTH_SHORT);
                }
                // Set after every successful response, whatever its outcome, so the calling screen
                // always gets RESULT_OK.
                setResult(RESULT_OK);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request leaves isFav and the icon unchanged.
                ToastUtils.showToast(ServiceDetailActivity.this, "操作失败", Toast.LENGTH_SHORT);
            }
        };
        if (isFav) {
            serviceApi.cancelFavService(service.getServiceId(), key(), cb);
        } else {
            serviceApi.favService(service.getServiceId(), key(), cb);
        }
    }
}
