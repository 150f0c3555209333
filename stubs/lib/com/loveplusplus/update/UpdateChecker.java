/*
 * Stand-in for the update-check library: fetches {"url","versionCode","updateMessage"} from the
 * given URL (through ServiceGenerator.rewrite) and offers the newer version in a dialog.
 */
package com.loveplusplus.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.network.ServiceGenerator;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class UpdateChecker {

    public static void checkForDialog(final FragmentActivity activity, final Context context, final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(ServiceGenerator.rewrite(url)).openStream()) {
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                final String apkUrl = json.getString("url");
                final String message = json.optString("updateMessage");
                final boolean newer = json.getInt("versionCode")
                        > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (newer) {
                        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(message)
                                .setPositiveButton("立即更新", (dialog, which) ->
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))))
                                .setNegativeButton("以后再说", null).show();
                    } else {
                        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                Log.e("UpdateChecker", "update check failed", e);
            }
        }).start();
    }
}
