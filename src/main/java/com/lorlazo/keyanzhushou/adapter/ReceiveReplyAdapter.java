/*
 * Maps a received reply into RowAdapter's slots: the theme name as title, the reply text as
 * content, and the member name with the reply time.
 */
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
    protected String[] bind(ReceiveReply item) {
        return new String[]{item.getThemeName(), item.getReplyContent(), item.getMemberName(), item.getReplyAddtime()};
    }
}
