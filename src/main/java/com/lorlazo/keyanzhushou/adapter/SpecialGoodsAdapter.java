/*
 * Fills item_special_goods grid cells with the goods name, the price prefixed with "¥", and the
 * goods image loaded by Picasso. Cells are recycled, so each field is rewritten for every
 * position.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Goods;

import java.util.List;

/**
 * Grid cells of a special's goods: image, name and price.
 */
public class SpecialGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Goods> data;

    public SpecialGoodsAdapter(Context ctx, List<Goods> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_goods, parent, false);
        }
        Goods goods = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(goods.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + goods.getGoodsPrice());
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
        // A null or empty url sets the default icon directly, replacing the image a recycled cell
        // still shows. A failed Picasso load falls back to the same icon.
        if (goods.getGoodsImageUrl() != null && !goods.getGoodsImageUrl().equals("")) {
            Picasso.with(mContext).load(goods.getGoodsImageUrl()).error(R.drawable.icon_shopping_normal).into(img);
        } else {
            img.setImageResource(R.drawable.icon_shopping_normal);
        }
        return convertView;
    }
}
