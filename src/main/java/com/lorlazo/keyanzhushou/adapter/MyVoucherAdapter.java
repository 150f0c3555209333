/*
 * Binds the user's vouchers to list rows. getView recycles rows through a tagged ViewHolder and
 * fills in the price, code, state text, description, expiry date, store name and image from the
 * MyVoucher at that position. The list given to the constructor is kept by reference, so changes
 * the caller makes appear after notifyDataSetChanged.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.MyVoucher;
import com.lorlazo.keyanzhushou.utils.DateUtils;

import java.util.List;

public class MyVoucherAdapter extends BaseAdapter {
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    private Context mContext = null;
    /**
     * Read by getCount and getView. The adapter itself never changes it.
     */
    public List<MyVoucher> vouchers;
    public MyVoucherAdapter(Context ctx, List<MyVoucher> vouchers){
        mContext=ctx;
        this.vouchers=vouchers;
    }
    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_voucher, viewGroup, false);
            holder = new ViewHolder();

            holder.cb_voucher_buy=(CheckBox)convertView.findViewById(R.id.cb_voucher_buy);
            holder.iv_voucher_img=(ImageView)convertView.findViewById(R.id.iv_voucher_img);

            holder.tv_voucher_state=(TextView)convertView.findViewById(R.id.tv_voucher_state);
            holder.tv_voucher_code=(TextView)convertView.findViewById(R.id.tv_voucher_code);
            holder.tv_voucher_price=(TextView) convertView.findViewById(R.id.tv_voucher_price);
            holder.tv_voucher_store=(TextView)convertView.findViewById(R.id.tv_voucher_store);
            holder.tv_voucher_desc=(TextView)convertView.findViewById(R.id.tv_voucher_desc);
            holder.tv_voucher_date=(TextView)convertView.findViewById(R.id.tv_voucher_date);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Every text view is set on each bind, so no value from a recycled row survives.
        MyVoucher voucher=vouchers.get(i);
        holder.tv_voucher_price.setText(voucher.getVoucherPrice());
        holder.tv_voucher_code.setText(voucher.getVoucherCode());
        holder.tv_voucher_state.setText(voucher.getVoucherStateText());
        holder.tv_voucher_desc.setText(voucher.getVoucherDesc());
        // The end date is formatted by DateUtils.TimeStamp2Date, and the result follows the
        // "有效期至:" prefix.
        holder.tv_voucher_date.setText("有效期至:"+ DateUtils.TimeStamp2Date(voucher.getVoucherEndDate()));
        holder.tv_voucher_store.setText(voucher.getStoreName());
        // Loading on every bind replaces any request still running for this recycled ImageView,
        // and a failed load shows the default image.
        Picasso.with(mContext).load(voucher.getVoucherTCustomimg())
                .error(R.drawable.icon_img_normal)
                .into(holder.iv_voucher_img);
        return convertView;
    }
    /**
     * One holder per inflated row, reused for every voucher that row later shows.
     */
    static class ViewHolder{
        CheckBox cb_voucher_buy;
        ImageView iv_voucher_img;
        TextView tv_voucher_state;
        TextView tv_voucher_code;
        TextView tv_voucher_price;
        TextView tv_voucher_store;
        TextView tv_voucher_desc;
        TextView tv_voucher_date;
    }
}
