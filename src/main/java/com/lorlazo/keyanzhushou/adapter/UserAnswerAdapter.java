package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Answer;

import java.util.List;

/** A user's answers: the question and the answer. */
public class UserAnswerAdapter extends RowAdapter<Answer> {

    public UserAnswerAdapter(Context context, List<Answer> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(Answer t) {
        return new String[]{t.getThemeName(), t.getReplyContent(), t.getMemberName(), t.getReplyAddtime()};
    }
}
