/*
 * Lists experiments by name in item_experiment rows. In favourite mode each row also has a
 * delete-from-favourites button. Deleting calls cancelFav with type "experiment" and the saved
 * key. The item is removed from the list and the view refreshed only when the server call
 * succeeds.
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

public class ExperimentAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    Context context;
    List<Experiment> datas;
    /**
     * A boxed Boolean that is unboxed in getView, so it must not be null.
     */
    private Boolean isFav;

    public ExperimentAdapter(Context context, List<Experiment> datas, Boolean isFav) {
        this.context = context;
        this.datas = datas;
        this.isFav = isFav;
        // The inflater is fetched once here and reused for every new row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // With a null root, the layout_ attributes on item_experiment's root element are not
            // applied to the row.
            convertView = layoutInflater.inflate(R.layout.item_experiment, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_experiment_name = (TextView) convertView.findViewById(R.id.tv_experiment_name);
            viewHolder.iv_del_fav = (ImageView) convertView.findViewById(R.id.iv_del_fav);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the delete listener captures this row's experiment.
        final Experiment msg = datas.get(position);

        // The button is only made visible here, so its hidden state is expected to come from
        // item_experiment.
        if (isFav) {
            viewHolder.iv_del_fav.setVisibility(View.VISIBLE);
            viewHolder.iv_del_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFav(msg.getExperimentalId(), msg);
                }
            });
        }
        viewHolder.tv_experiment_name.setText(msg.getExperimentalName());

        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_experiment_name;
        public ImageView iv_del_fav;
    }

    private void delFav(final String fav_id, final Experiment item) {
        final ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class,  "https://research-app.example/api");

        // The key is read from shared preferences under "key", with the string "key" as the
        // fallback value.
        String key = (String) SharedPreferencesUtils.getParam(context, "key", "key");
        resourceApi.cancelFav(fav_id, "experiment", key, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {

                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                // The item is removed from the same list getCount and getView read, so
                // notifyDataSetChanged redraws without it.
                datas.remove(item);
                notifyDataSetChanged();


            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
