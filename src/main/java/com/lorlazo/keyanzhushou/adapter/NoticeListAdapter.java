/*
 * Shows notice titles through RowAdapter. The name and time slots are null, so each row's info
 * line stays empty.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Article;

import java.util.List;

/** Notice titles. */
public class NoticeListAdapter extends RowAdapter<Article> {

    public NoticeListAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(Article item) {
        return new String[]{item.getArticleTitle(), null, null, null};
    }
}
