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
    protected String[] bind(ReceiveAnswer t) {
        return new String[]{t.getThemeName(), t.getReplyContent(), t.getMemberName(), t.getReplyAddtime()};
    }
}
