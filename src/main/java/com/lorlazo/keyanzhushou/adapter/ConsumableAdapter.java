package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Consumable;

import java.util.List;

/**
 * Grid cells naming the consumables of an experiment method by their tag.
 */
public class ConsumableAdapter extends TextCellAdapter<Consumable> {

    public ConsumableAdapter(Context context, List<Consumable> data) {
        super(context, data);
    }

    @Override
    protected String text(Consumable item) {
        return item.getTagName();
    }
}
