/*
 * Lets the user pick a shipping address and then exchange the gifts chosen in GoodExchangeActivity
 * for score points. The address list is fetched once the view is created; tapping the order button
 * sends one add-to-cart request per gift id, counts the successful adds, and once every gift is
 * in, submits the exchange with the selected address id, closing the activity on success. Each
 * step is started through MyHandler messages, and giftIds must be read from the host activity in
 * onViewCreated before ADD_CART runs, since it reads giftIds.size().
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.GoodExchangeAdressAdapter;
import com.lorlazo.keyanzhushou.api.GetAddressList;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.AddressList;
import com.lorlazo.keyanzhushou.bean.AddressListData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.GoodExchangeActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoodExchangeFragment extends android.support.v4.app.Fragment {

    private static final String TAG = "GoodExchangeFragment";
    private static final int ADD_CART = 102;
    private static final int GET_ADDRESS = 101;
    private static final int EXCHANGE_GIFT = 103;
    private GoodExchangeAdressAdapter goodExchangeAdressAdapter;
    /**
     * Backing list shared with the adapter; initOriginData appends to it, so refresh clears it
     * first.
     */
    private List<AddressList> data = new ArrayList<>();
    private ListView lv_address;
    /**
     * Null until a row is tapped; ADD_CART stops with a toast while it is null.
     */
    private AddressList selectedAddress;
    private ArrayList<String> giftIds;
    /**
     * Count of gifts added successfully in the current attempt, compared with giftIds.size() to
     * decide when to exchange.
     */
    private int addedCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_good_exchange, container, false);
        lv_address = (ListView) view.findViewById(R.id.lv_address);
        food_list_take_order_button = (TextView) view.findViewById(R.id.food_list_take_order_button);
        food_list_take_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts ADD_CART; the address check and cart requests run in the
                // handler.
                handler.sendEmptyMessage(ADD_CART);
            }
        });
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host to GoodExchangeActivity, so this fragment only works inside that
        // activity.
        giftIds = ((GoodExchangeActivity) getActivity()).getGiftIds();
        initListView();
        handler.sendEmptyMessage(GET_ADDRESS);

    }

    private TextView food_list_take_order_button;

    private void initListView() {

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter's rows because the adapter was built on this same
                // list.
                Log.e(TAG, "选中地址" + data.get(position).getAddress());
                selectedAddress = data.get(position);
                ((RadioButton) view.findViewById(R.id.radio_btn)).setChecked(true);
            }
        });

        goodExchangeAdressAdapter = new GoodExchangeAdressAdapter(getActivity(), data);
        lv_address.setAdapter(goodExchangeAdressAdapter);
    }

    public void refresh() {
        // Clearing before refetching is needed because initOriginData appends rather than
        // replaces.
        data.clear();
        handler.sendEmptyMessage(GET_ADDRESS);
    }

    private void addCart(int giftId) {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://api.example/api");
        scoreCenter.addGiftCart(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), giftId, "1", new Callback<Integer>() {
            @Override
            public void success(Integer result, Response response) {

                // Only a result of 1 counts; with three gifts the third success posts
                // EXCHANGE_GIFT, while a failed or non-1 add keeps the count below three and no
                // exchange is sent.
                if (result == 1) {
                    Log.e(TAG, "添加到购物车成功");
                    addedCount++;
                    // 所有礼品都加入购物车后再兑换
                    if (addedCount == giftIds.size()) {
                        handler.sendEmptyMessage(EXCHANGE_GIFT);
                    }

                } else {
                    Log.e(TAG, "添加到购物车失败");
                }

            }

            @Override
            public void failure(RetrofitError error) {

                Log.e(TAG, "网络失败");

            }
        });

    }
    private void exchangeGift(int addressId) {
        // The activity is captured before the request, so the callbacks toast and finish that same
        // activity rather than calling getActivity() later.
        final Activity activity = getActivity();
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://api.example/api");
        scoreCenter.changeStep2(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), addressId, new Callback<Integer>() {
            @Override
            public void success(Integer result, Response response) {
                if (result == 1) {
                    ToastUtils.showToast(activity, "兑换成功", Toast.LENGTH_SHORT);
                    // Finishing the host activity also ends this fragment after a successful
                    // exchange.
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, "兑换失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(activity, "网络错误", Toast.LENGTH_SHORT);
            }
        });
    }
    private void initOriginData(String key) {
        GetAddressList getAddressList = ServiceGenerator.createService(GetAddressList.class, "https://api.example/api");
        getAddressList.getAddressList(key, new Callback<AddressListData>() {
            @Override
            public void success(final AddressListData addressListData, Response response) {

                // Appends the server's addresses, then notifies the adapter so the rows appear.
                data.addAll(addressListData.getDatas().getAddressList());
                goodExchangeAdressAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });
    }

    private class MyHandler extends Handler {

        WeakReference<GoodExchangeFragment> weakReference;

        public MyHandler(GoodExchangeFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GoodExchangeFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }


            switch (msg.what) {
                case GET_ADDRESS:
                    // The user key comes from shared preferences, with "test" as the fallback.
                    initOriginData(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString());
                    break;
                case ADD_CART:
                    Log.e(TAG, "加入购物车");
                    if (selectedAddress == null) {
                        ToastUtils.showToast(getActivity(), "请选择收货地址", Toast.LENGTH_SHORT);
                        break;
                    }
                    // Reset on each attempt so successes from an earlier tap do not count toward
                    // this one.
                    addedCount = 0;
                    for (int i = 0; i < giftIds.size(); i++) {
                        // Integer.parseInt throws NumberFormatException for a gift id that is not
                        // a decimal integer.
                        addCart(Integer.parseInt(giftIds.get(i)));
                    }
                    break;
                case EXCHANGE_GIFT:
                    Log.e(TAG, "兑换");
                    // Reached only after every add succeeded, and selectedAddress is never set
                    // back to null, so it is non-null here.
                    exchangeGift(Integer.parseInt(selectedAddress.getAddressId()));
                    break;
            }


        }
    }

    /**
     * Field initializers run when the fragment is constructed, so the handler exists before
     * onCreateView registers the click listener that uses it.
     */
    private MyHandler handler = new MyHandler(this);
}
