/*
 * Shows each follower's member name as a RowAdapter title. The content, name and time slots are
 * null, so the info line is empty.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;

import com.lorlazo.keyanzhushou.bean.Follower;

import java.util.List;

/** Followers or followings. */
public class UserAdapter extends RowAdapter<Follower> {

    public UserAdapter(Context context, List<Follower> data) {
        super(context, data);
    }

    @Override
    protected String[] bind(Follower item) {
        return new String[]{item.getMemberName(), null, null, null};
    }
}
