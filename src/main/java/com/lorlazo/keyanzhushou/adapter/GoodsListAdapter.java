/*
 * Binds Goods to item_list_shop rows: title, price, sales count, a star image and the goods
 * picture loaded by Picasso. Tapping the picture starts ImagePreviewActivity with the picture's
 * url in "pic_url". Tapping the row starts WebViewActivity with type "mall" and a product page url
 * that ends in the goods id. Both listeners are set on every bind, so recycled rows act on the
 * goods they currently show.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;

import java.util.List;

/**
 * Goods rows (item_list_shop without the delete icon). The image opens a preview, the row opens
 * the product page in WebViewActivity.
 */
public class GoodsListAdapter extends BaseAdapter {
    /**
     * Index n holds the image for n stars, so valid ratings run from 0 to 5.
     */
    private static final int[] STARS = {R.drawable.icon_star_0, R.drawable.icon_star_1, R.drawable.icon_star_2,
            R.drawable.icon_star_3, R.drawable.icon_star_4, R.drawable.icon_star_5};
    private Context mContext;
    private List<Goods> data;

    public GoodsListAdapter(Context ctx, List<Goods> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_shop, parent, false);
        }
        final Goods goods = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_shop_title)).setText(goods.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_shop_price)).setText(goods.getGoodsPrice());
        ((TextView) convertView.findViewById(R.id.tv_shop_buy_count)).setText(goods.getGoodsSalenum());
        // The shared layout's delete icon is hidden here.
        convertView.findViewById(R.id.iv_del_fav).setVisibility(View.GONE);
        // Stays 0 stars when the rating can't be parsed.
        int star = 0;
        try {
            star = Integer.parseInt(goods.getEvaluationGoodStar());
        } catch (NumberFormatException e) {
        }
        ((ImageView) convertView.findViewById(R.id.iv_shop_star)).setImageResource(STARS[star < 0 || star > 5 ? 0 : star]);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_shop_img);
        // A null or empty url sets the default icon at once, which also replaces any image a
        // recycled row still shows. Otherwise the same icon is the placeholder while loading and
        // the fallback on error.
        if (goods.getGoodsImageUrl() != null && !goods.getGoodsImageUrl().equals("")) {
            Picasso.with(mContext).load(goods.getGoodsImageUrl()).error(R.drawable.icon_shopping_normal).placeholder(R.drawable.icon_shopping_normal).into(img);
        } else {
            img.setImageResource(R.drawable.icon_shopping_normal);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("pic_url", goods.getGoodsImageUrl());
                mContext.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.ll_item_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("type", "mall");
                intent.putExtra("url", "https://shop.example/wap/tmpl/product_detail.html?goods_id=" + goods.getGoodsId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
