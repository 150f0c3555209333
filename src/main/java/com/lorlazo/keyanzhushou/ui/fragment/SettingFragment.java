/*
 * Settings screen offering cache clearing, an update check, feedback, about, logout or exit, and a
 * push-notification toggle. onCreateView inflates the layout and looks up the controls.
 * onViewCreated wires the listeners, restores the stored push choice and shows the current cache
 * size. onClick dispatches by view id, and onCheckedChanged starts or stops JPush and saves the
 * new choice. mContex is set in onCreateView, so every handler relies on the view having been
 * created first.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loveplusplus.update.UpdateChecker;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.AboutActivity;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.DataCleanManager;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.HashSet;
import java.util.Set;

public class SettingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View view = null;
    /**
     * Taken from getActivity() in onCreateView and used by every handler for preferences, toasts
     * and starting activities.
     */
    private Context mContex;

    /**
     * Fetched only when the cache-clearing row is tapped.
     */
    private ACache aCache;
    private Button btn_exit;
    private RelativeLayout rl_about, checkUpdate, rl_reset, rl_feedback;
    private CheckBox pushSetting;
    private TextView tv_clean_cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContex = getActivity();
        // Inflated with a null parent, so the layout's root layout params are not applied from a
        // container.
        view = View.inflate(mContex, R.layout.fragment_setting, null);
        btn_exit = (Button) view.findViewById(R.id.loginOut);
        rl_about = (RelativeLayout) view.findViewById(R.id.about);
        rl_reset = (RelativeLayout) view.findViewById(R.id.rl_reset);
        rl_feedback = (RelativeLayout) view.findViewById(R.id.feedback);
        checkUpdate = (RelativeLayout) view.findViewById(R.id.checkUpdate);
        pushSetting = (CheckBox) view.findViewById(R.id.pushSetting);
        tv_clean_cache = (TextView) view.findViewById(R.id.tv_clean_cache);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btn_exit.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_reset.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        // The listener is attached before the stored value is applied below. If the stored value
        // differs from the layout's default, setChecked fires onCheckedChanged at once, which
        // calls JPush and writes the preference again.
        pushSetting.setOnCheckedChangeListener(this);

        /*获取是否允许推送*/
        pushSetting.setChecked((Boolean) SharedPreferencesUtils.getParam(mContex, "user_push_setting", true));

        /*计算缓存*/
        try {
            // A failure while measuring is only logged, and the label keeps its layout text.
            String dataSize = DataCleanManager.getTotalCacheSize(mContex);
            tv_clean_cache.setText("清除缓存 (" + dataSize + ")");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the feedback and about cases; each case sets its own target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_reset:
                aCache = ACache.get(getContext());
                //默认未检测过新版本
                boolean updateboolean = false;
                // Falls back to false when no isUpdate entry is cached.
                if (aCache.getAsObject("isUpdate") != null) {
                    updateboolean = (boolean) aCache.getAsObject("isUpdate");
                }

                /*清除数据缓存*/
                String dataSize = null;
                try {
                    dataSize = DataCleanManager.getTotalCacheSize(mContex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing and its success toast are skipped when the reported size is exactly
                // "0K".
                if (!dataSize.equals("0K")) {
                    DataCleanManager.clearAllCache(mContex);
                    ToastUtils.showToast(mContex, "清除缓存成功", Toast.LENGTH_SHORT);
                }

                tv_clean_cache.setText("清除缓存 (" + dataSize + ")");
                // Stores isUpdate as false with a lifetime of 60*60*24 = 86400 seconds, one day.
                aCache.put("isUpdate", false, 60 * 60 * 24);
                break;
            case R.id.checkUpdate:
                // Asks the update library to fetch the version endpoint and show its dialog on
                // this activity.
                UpdateChecker.checkForDialog(getActivity(), mContex, "https://service-host.example/api/index.php?act=index&op=apk_version");
                break;
            case R.id.feedback:
                intent.setClass(mContex, FeedbackActivity.class);
                // QaType "0" is passed to the feedback screen as a string.
                intent.putExtra("QaType", "0");
                mContex.startActivity(intent);
                break;
            case R.id.about:
                intent.setClass(mContex, AboutActivity.class);
                mContex.startActivity(intent);
                break;
            case R.id.loginOut:
                // The dialog items come from logout_arr: item 0 logs the user out and item 1
                // leaves the app.
                new AlertDialog.Builder(mContex).setItems(
                        R.array.logout_arr, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent();
                                switch (which) {
                                    case 0:
                                        ToastUtils.showToast(mContex, "注销当前用户", Toast.LENGTH_LONG);
                                        //注销信息
                                        SharedPreferencesUtils.clear(mContex);
                                        SharedPreferencesUtils.setParam(mContex, "key", "false");
                                        SharedPreferencesUtils.setParam(mContex, "username", "");
                                        SharedPreferencesUtils.setParam(mContex, "points", "");
                                        SharedPreferencesUtils.setParam(mContex, "email", "");
                                        SharedPreferencesUtils.setParam(mContex, "icon_url", "");
                                        SharedPreferencesUtils.setParam(mContex, "follower_count", "");
                                        SharedPreferencesUtils.setParam(mContex, "following_count", "");
                                        SharedPreferencesUtils.setParam(mContex, "lv", "");
                                        SharedPreferencesUtils.setParam(mContex, "school", "");
                                        SharedPreferencesUtils.setParam(mContex, "class", "");
                                        SharedPreferencesUtils.setParam(mContex, "collage", "");
                                        SharedPreferencesUtils.setParam(mContex, "major", "");

                                        //rongyun
                                        if (RongIM.getInstance().getRongIMClient() != null) {
                                            RongIM.getInstance().getRongIMClient().logout();
                                        }

                                        //极光推送清除标签
                                        Set<String> tags = new HashSet<>();
                                        tags.add("logout");
                                        // Passes "0" and a set holding only the tag "logout".
                                        Shopnc.setJPush(mContex, "0", tags);

                                        // Restarts the main tab screen as logged out and finishes
                                        // the activity that hosts this fragment.
                                        intent.setClass(mContex, MainTabActivity.class);
                                        mContex.startActivity(intent);
                                        getActivity().finish();
                                        break;
                                    case 1:
                                        // Sends the user to the home screen before killing the
                                        // process, so the launcher comes to the front.
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                                        android.os.Process
                                                .killProcess(android.os.Process.myPid());
                                        break;
                                }
                            }
                        }).show();
                break;

            default:
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.pushSetting:
                // Both branches store the new checked state, so the saved preference always
                // matches the checkbox after a change.
                if (pushSetting.isChecked()) {
                    JPushInterface.resumePush(mContex);
                    SharedPreferencesUtils.setParam(mContex, "user_push_setting", pushSetting.isChecked());
                } else {
                    JPushInterface.stopPush(mContex);
                    SharedPreferencesUtils.setParam(mContex, "user_push_setting", pushSetting.isChecked());
                }
                break;
        }
    }
}
