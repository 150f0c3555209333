/*
 * Maps a received answer into RowAdapter's four slots: the theme name as title, the reply content,
 * the replier's name, and the reply time formatted by DateUtils.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.ReceiveAnswer;

import java.util.List;

/** Answers to the user's questions. */
public class ReceiveAnswerAdapter extends RowAdapter<ReceiveAnswer> {

    public ReceiveAnswerAdapter(Context context, List<ReceiveAnswer> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(ReceiveAnswer item) {
        return new String[]{item.getThemeName(), item.getReplyContent(), item.getMemberName(), item.getReplyAddtime()};
    }
}
