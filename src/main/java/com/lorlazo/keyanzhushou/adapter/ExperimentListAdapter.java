/*
 * Binds a list of Experiment beans to item_experimental rows, reusing row views through a
 * ViewHolder kept in each view's tag. When the adapter is built with isFav true, each row shows a
 * delete icon whose click calls delFav. delFav asks ResourceApi to cancel that favourite, and on
 * success removes the same Experiment object from datas and calls notifyDataSetChanged so the list
 * redraws. The list is held by reference, so the caller and this adapter share every removal.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Experiment;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExperimentListAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller. getCount and getView read it and delFav removes from
     * it, so any other change to it needs notifyDataSetChanged before the list shows it.
     */
    List<Experiment> datas;
    LayoutInflater layoutInflater;

    Context context;
    /**
     * Auto-unboxed in getView, so it must be non-null. True turns on the delete icon and its click
     * handler for every row.
     */
    private Boolean isFav;


    public ExperimentListAdapter(Context context, List<Experiment> datas, Boolean isFav) {
        this.context = context;
        this.datas = datas;
        this.isFav = isFav;
        // Looked up once from the context's system service so getView does not fetch an inflater
        // for each row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads datas directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for rows after a deleted item.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one, find its child views
        // once and store them in a ViewHolder tag. Otherwise the tag already holds that row's
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_experimental, null);
            viewHolder = new ViewHolder();
            //实例化各个控件
            viewHolder.tv_experiment_name = (TextView) convertView.findViewById(R.id.tv_experiment_name);
            viewHolder.tv_experiment_tag = (TextView) convertView.findViewById(R.id.tv_experiment_tag);
            viewHolder.tv_experiment_content = (TextView) convertView.findViewById(R.id.tv_experiment_content);
            viewHolder.iv_experiment_like = (ImageView) convertView.findViewById(R.id.iv_experiment_like);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //拿到当前Item的JavaBean
        final Experiment msg = datas.get(position);
        // The listener closes over this call's msg, so a click acts on whichever Experiment was
        // bound the last time getView ran for this view.
        if (isFav) {
            viewHolder.iv_experiment_like.setVisibility(View.VISIBLE);
            viewHolder.iv_experiment_like.setImageResource(R.drawable.icon_fav_del);
            viewHolder.iv_experiment_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delFav removes this row's experiment from the list, wherever it is by then.
                    delFav(msg.getExperimentalId(), msg);
                }
            });
        }
        viewHolder.tv_experiment_name.setText(msg.getExperimentalName());
        // The content is shown after a fixed Chinese label prefix, so the view never shows the
        // bare content string.
        viewHolder.tv_experiment_content.setText("实验目的："+msg.getExperimentalContent());
        viewHolder.tv_experiment_tag.setText(msg.getExperimentalLabel());

        return convertView;
    }

    /**
     * Asynchronous: cancelFav returns at once and Retrofit later calls success or failure. The
     * request carries fav_id, the type string "experiment" and the key read from
     * SharedPreferences.
     */
    private void delFav(String fav_id, final Experiment item) {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://service.example/api");
        resourceApi.cancelFav(fav_id, "experiment", (String) SharedPreferencesUtils.getParam(context, "key", "key"), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                // remove(Object) drops the first element equal to item. notifyDataSetChanged then
                // makes getCount and getView work on the shorter list.
                datas.remove(item);
                ExperimentListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a toast appears, and datas and the displayed rows stay as they
                // were.
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one row's child views so that rebinding a recycled row avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        public TextView tv_experiment_name;
        public TextView tv_experiment_content;
        public TextView tv_experiment_tag;
        public ImageView iv_experiment_like;
    }
}
