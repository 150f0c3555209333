/*
 * Lists favourite Goods in item_list_shop rows with name, price, sales count, a star image and the
 * product picture, and always shows a delete icon. Tapping the picture opens ImagePreviewActivity
 * with the image URL. Tapping the row opens WebViewActivity on a product detail page built from
 * the goods id. Tapping the delete icon runs delFav, which calls the DeleteFav service and, on
 * success, removes the Goods from the shared data list and refreshes.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.DeleteFav;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavGoodsAdapter extends BaseAdapter {

    /**
     * Same list object the caller holds. delFav removes from it, and getCount and getView read it.
     */
    public List<Goods> data;
    private Context mContext = null;
    public FavGoodsAdapter(Context ctx, List<Goods> data) {
        this.mContext = ctx;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads data directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row is built and its views cached in a ViewHolder tag.
        // Otherwise the cached holder is reused and only the bound values change.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_shop, parent, false);
            // 实例化一个对象
            holder = new ViewHolder();
            // 找到item中的各种控件，实例化
            holder.ll_item_shop = (LinearLayout) convertView.findViewById(R.id.ll_item_shop);
            holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_shop_title);
            holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
            holder.iv_shop_img = (ImageView) convertView.findViewById(R.id.iv_shop_img);
            holder.tv_shop_buy_count = (TextView) convertView.findViewById(R.id.tv_shop_buy_count);
            holder.iv_shop_star = (ImageView) convertView.findViewById(R.id.iv_shop_star);
            holder.iv_del_fav = (ImageView) convertView.findViewById(R.id.iv_del_fav);

            // 将这个holder和item绑定到一起
            convertView.setTag(holder);
        } else {
            // 如果convertView不为空，则证明这个View在之前已经初始化过了，同时里面有一个实例
            holder = (ViewHolder) convertView.getTag();
        }

        //拿到当前Item的JavaBean
        final Goods msg = data.get(postion);

        holder.tv_shop_title.setText(msg.getGoodsName());
        holder.tv_shop_price.setText(msg.getGoodsPrice());
        holder.tv_shop_buy_count.setText(msg.getGoodsSalenum());

        // Set on every bind because every row in this adapter is a favourite that can be deleted.
        holder.iv_del_fav.setVisibility(View.VISIBLE);

        // A null or empty rating shows the zero-star image. The strings "0" to "5" pick the
        // matching star drawable, and any other value, such as "4.5", also falls back to zero
        // stars.
        if (msg.getEvaluationGoodStar() != null && !msg.getEvaluationGoodStar().equals("")) {
            switch (msg.getEvaluationGoodStar()) {
                case "0":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_0);
                    break;
                case "1":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_1);
                    break;
                case "2":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_2);
                    break;
                case "3":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_3);
                    break;
                case "4":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_4);
                    break;
                case "5":
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_5);
                    break;
                default:
                    holder.iv_shop_star.setImageResource(R.drawable.icon_star_0);
                    break;
            }
        } else {
            holder.iv_shop_star.setImageResource(R.drawable.icon_star_0);
        }

        // While a URL loads, Picasso shows the shopping placeholder, and it keeps the same image
        // if the load fails. A missing URL sets that image directly, with no request.
        if (msg.getGoodsImageUrl() != null && !msg.getGoodsImageUrl().equals("")) {
            Picasso.with(mContext).load(msg.getGoodsImageUrl()).error(R.drawable.icon_shopping_normal).placeholder(R.drawable.icon_shopping_normal).into(holder.iv_shop_img);
        } else {
            holder.iv_shop_img.setImageResource(R.drawable.icon_shopping_normal);
        }

        // One Intent per bind, shared by the picture and row listeners. Each click resets the
        // class and extras it needs before starting the activity.
        final Intent intent = new Intent();
        holder.iv_shop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ImagePreviewActivity.class);
                intent.putExtra("pic_url", msg.getGoodsImageUrl());
                mContext.startActivity(intent);
            }
        });
        // item_shop小节点的点击事件
        holder.ll_item_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra "mall" and the detail URL, with the goods id appended as
                // goods_id, are passed to WebViewActivity. The same URL is also logged at error
                // level under the tag GOODSURL.
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("type", "mall");
                intent.putExtra("url", "https://service.example/wap/tmpl/product_detail.html?goods_id=" + msg.getGoodsId());
                Log.e("GOODSURL", "https://service.example/wap/tmpl/product_detail.html?goods_id=" + msg.getGoodsId());
                mContext.startActivity(intent);
            }
        });

        // The listener captures msg, so the id and the object passed to delFav both come from the
        // Goods bound to this row.
        holder.iv_del_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delFav removes this row's item from the list, wherever it is by then.
                delFav(msg.getGoodsId(), msg);
            }
        });

        return convertView;
    }

    /**
     * deleteGoodsFav takes the SharedPreferences key first and fav_id second, the reverse of the
     * other adapters' calls. The callback arrives asynchronously after the click handler has
     * returned.
     */
    private void delFav(String fav_id, final Goods item) {
        DeleteFav deleteFav = ServiceGenerator.createService(DeleteFav.class, "https://service.example/api");
        deleteFav.deleteGoodsFav((String) SharedPreferencesUtils.getParam(mContext, "key", "key"), fav_id, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes the first element equal to item, then notifyDataSetChanged makes
                // getCount and getView reflect the shorter list.
                data.remove(item);
                FavGoodsAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a toast is shown, and the list is not touched.
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caches the child views of one item_list_shop row so recycled rows can be rebound without
     * lookups.
     */
    static class ViewHolder {
        // item布局中控件
        LinearLayout ll_item_shop;
        TextView tv_shop_title;
        TextView tv_shop_price;
        ImageView iv_shop_img;
        TextView tv_shop_buy_count;
        ImageView iv_shop_star;
        ImageView iv_del_fav;
    }
}
