/*
 * Renders an expert's true name, research direction, major and introduction text, all read from
 * the UserInfo held by the hosting UserAchievementsTransActivity.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.UserInfo;
import com.lorlazo.keyanzhushou.ui.activity.UserAchievementsTransActivity;

/**
 * An expert's introduction, from the host's userInfo.
 */
public class UserIntroduceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_introduce, container, false);
        // The cast only works inside UserAchievementsTransActivity, and the returned UserInfo must
        // not be null because its fields are read directly; UserInfoActivity passes it as the
        // userInfo extra.
        UserInfo info = ((UserAchievementsTransActivity) getActivity()).getUserInfo();
        ((TextView) view.findViewById(R.id.tv_introduce_name)).setText(info.getMemberTrueName());
        ((TextView) view.findViewById(R.id.tv_introduce_info)).setText("研究方向: " + info.getMemberYjfx()
                + "\n专业: " + info.getMemberZhuanye());
        ((TextView) view.findViewById(R.id.tv_introduce_content)).setText(info.getMemberIntroduce());
        return view;
    }
}
