package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Instrument;

import java.util.List;

/**
 * Grid cells naming the instruments of a lab or an experiment method.
 */
public class InstrumentAdapter extends TextCellAdapter<Instrument> {

    public InstrumentAdapter(Context context, List<Instrument> data) {
        super(context, data);
    }

    @Override
    protected String text(Instrument item) {
        return item.getInstrumentTitle();
    }
}
