/*
 * Shows an about screen with the app's version name and three tappable contact rows. onCreate sets
 * the layout, builds the title bar with a back arrow, and then calls initView to bind the rows.
 * The activity is the single click listener for the rows and the back arrow, and onClick picks the
 * action by view id. Two rows open a chooser for an email app with a prefilled recipient and
 * subject, one places a phone call, and the back arrow closes the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

public class AboutActivity extends BaseActivity  implements View.OnClickListener{

    private TextView tv_about_version;
    private TextView tv_about_keyango;
    private TextView tv_about_official_website;
    private TextView tv_about_email;
    private TextView tv_about_phone;
    private TextView tv_about_team;
    private TextView tv_about_we_chat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The left image gets this activity as its listener, so its clicks reach onClick under
        // R.id.titlebar_iv_left.
        new TitleBuilder(this).setTitleText("关于").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);

        initView();

    }

    private void initView() {

        tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        tv_about_version.setOnClickListener(this);
        // If the package lookup throws, the stack trace is printed and the view keeps its layout
        // text instead of crashing the screen.
        try {
            tv_about_version.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_about_email = (TextView) findViewById(R.id.tv_about_email);
        tv_about_phone = (TextView) findViewById(R.id.tv_about_phone);
        tv_about_team = (TextView) findViewById(R.id.tv_about_team);


        // All three rows share this listener, and onClick tells them apart by id.
        tv_about_email.setOnClickListener(AboutActivity.this);
        tv_about_phone.setOnClickListener(AboutActivity.this);
        tv_about_team.setOnClickListener(AboutActivity.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_about_email:
                // The "message/rfc822" type offers apps that handle email, and the body is the
                // fixed text "message".
                Intent emailIntent=new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "来自尊贵的android客户端用户");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "message");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                break;
            case R.id.tv_about_phone:
                // ACTION_CALL places the call directly rather than opening a dialer. If no app
                // handles it, the ActivityNotFoundException is caught and a toast is shown.
                Intent phoneIntent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:5550100123"));
                //启动
                try {
                    startActivity(phoneIntent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtils.showToast(AboutActivity.this,"启动拨号失败",Toast.LENGTH_SHORT);
                }

                break;
            case R.id.tv_about_team:
                // Works like the email row but uses the team recipient and its own subject.
                Intent teamEmailIntent=new Intent(Intent.ACTION_SEND);
                teamEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"team@mail.example"});
                teamEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "来自科研助手用户的信");
                teamEmailIntent.putExtra(Intent.EXTRA_TEXT, "message");
                teamEmailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(teamEmailIntent, "Choose an Email client :"));

                break;

            // The title bar's back arrow simply closes the screen.
            case R.id.titlebar_iv_left:
                finish();
                break;

            default:
                break;
        }

    }

    //获取版本名称
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // Returns the version name of this app's own package. getPackageInfo throws if the package
        // cannot be found, and initView catches that.
        return packInfo.versionName;
    }
}
