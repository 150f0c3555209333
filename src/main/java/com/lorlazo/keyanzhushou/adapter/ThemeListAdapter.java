package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Theme;

import java.util.List;

/** The themes of a circle or of a user. */
public class ThemeListAdapter extends RowAdapter<Theme> {

    public ThemeListAdapter(Context context, List<Theme> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(Theme t) {
        return new String[]{("1".equals(t.getIsStick()) ? "[置顶] " : "") + t.getThemeName(), t.getThemeContent(), t.getMemberName(), t.getThemeAddtime()};
    }
}
