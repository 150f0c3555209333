/*
 * Turns a theme into a RowAdapter row. An isStick of "1" puts "[置顶] " before the title; any other
 * value, including null, leaves the title plain.
 */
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
    protected String[] bind(Theme item) {
        return new String[]{("1".equals(item.getIsStick()) ? "[置顶] " : "") + item.getThemeName(), item.getThemeContent(), item.getMemberName(), item.getThemeAddtime()};
    }
}
