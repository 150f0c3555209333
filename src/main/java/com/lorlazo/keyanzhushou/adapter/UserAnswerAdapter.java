/*
 * Turns a user's answer into a row: the theme name as title, the reply content as text, and the
 * member name with the reply time.
 */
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
    protected String[] bind(Answer item) {
        return new String[]{item.getThemeName(), item.getReplyContent(), item.getMemberName(), item.getReplyAddtime()};
    }
}
