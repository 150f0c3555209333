/*
 * Builds RowAdapter rows for questions: title, content, asker's name and add time.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlazo.keyanzhushou.bean.Question;

import java.util.List;

/**
 * Questions; list type 1 (outside a circle) also names the circle a question was asked in.
 */
public class QaAdapter extends RowAdapter<Question> {

    private final int listType;

    public QaAdapter(Context context, List<Question> data, int listType) {
        super(context, data);
        this.listType = listType;
    }

    @Override
    protected String[] bind(Question item) {
        // With listType 1, circle "Bio", theme "PCR" and state 1, the title is "[Bio] PCR (已解决)".
        // Any other listType, or an empty circle name, drops the prefix.
        String where = listType == 1 && !TextUtils.isEmpty(item.getCircleName()) ? "[" + item.getCircleName() + "] " : "";
        return new String[]{where + item.getThemeName() + (item.getThemeState() == 1 ? " (已解决)" : ""),
                item.getThemeContent(), item.getMemberName(), item.getThemeAddtime()};
    }
}
