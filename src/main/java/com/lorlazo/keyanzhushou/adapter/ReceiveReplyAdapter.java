package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.ReceiveReply;

import java.util.List;

/** Replies to the user's posts. */
public class ReceiveReplyAdapter extends RowAdapter<ReceiveReply> {

    public ReceiveReplyAdapter(Context context, List<ReceiveReply> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(ReceiveReply t) {
        return new String[]{t.getThemeName(), t.getReplyContent(), t.getMemberName(), t.getReplyAddtime()};
    }
}
