/*
 * Shows devices as GridView cells, each with a name and an image sized to one column's width. In
 * favourite mode each cell also has a button that removes the device from the user's favourites.
 * Removal calls the cancelFav service with type "device" and the saved key. Only on success does
 * it drop the item from the shared list and refresh the grid; a failure shows just a toast.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Device;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceAdapter extends BaseAdapter {
    /**
     * Set once in the constructor; true turns on the per-cell delete-favourite button.
     */
    private boolean isFav;
    private Context mContext = null;
    public List<Device> data;

    public DeviceAdapter(Context ctx, List<Device> data, boolean isFav) {
        this.mContext = ctx;
        this.data = data;
        this.isFav = isFav;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //创建新的View

            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.item_device, parent, false);

            holder = new ViewHolder();
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.iv_device_img = (ImageView) convertView.findViewById(R.id.iv_device_img);
            holder.iv_del_fav = (ImageView) convertView.findViewById(R.id.iv_del_fav);
            convertView.setTag(holder);

        } else {
            //不是第一次加载，直接使用之前的View
            holder = (ViewHolder) convertView.getTag();
        }

        final Device msg = data.get(position);
        // The button is only made visible here, so its hidden state is expected to come from
        // item_device.
        if (isFav) {
            holder.iv_del_fav.setVisibility(View.VISIBLE);
            holder.iv_del_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFav(msg.getInstrumentId(), msg);
                }
            });
        }
        holder.tv_device_name.setText(msg.getInstrumentTitle());

        // The image is requested at 180dp square in pixels, e.g. density 2.0 gives 360 px, with
        // the launcher icon shown on error.
        Picasso.with(mContext).load(msg.getInstrumentImg()).error(R.mipmap.ic_launcher).resize((int) (mContext.getResources().getDisplayMetrics().density * 180.0F + 0.5F),
                (int) (mContext.getResources().getDisplayMetrics().density * 180.0F + 0.5F)).into(holder.iv_device_img);
        // The cast means this adapter must be attached to a GridView, and the width below uses
        // that grid's current width.
        GridView gv = (GridView) parent;
        int horizontalSpacing = gv.getHorizontalSpacing();
        int numColumns = gv.getNumColumns();
        // One column's width is the grid's width minus the gaps between columns and the side
        // padding, divided by the column count. For example, (1080 − 10 × 2 − 15 − 15) / 3 = 1030
        // / 3 = 343 with integer division.
        int width = (gv.getWidth() - horizontalSpacing * (numColumns - 1) - gv.getPaddingLeft() - gv.getPaddingRight()) / numColumns;

        // The image is made square at that width; FrameLayout parameters require the image's
        // parent in item_device to be a FrameLayout.
        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(width, width);
        holder.iv_device_img.setLayoutParams(relParams);
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_device_name;
        ImageView iv_device_img;
        ImageView iv_del_fav;
    }

    private void delFav(final String fav_id, final Device item) {
        final ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://research-app.example/api");

        // The key is read from shared preferences under "key", with the string "key" as the
        // fallback value.
        String key = (String) SharedPreferencesUtils.getParam(mContext, "key", "key");
        resourceApi.cancelFav(fav_id, "device", key, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {

                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // The item is removed from the same list the grid reads, so notifyDataSetChanged
                // redraws without it.
                data.remove(item);
                notifyDataSetChanged();


            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
