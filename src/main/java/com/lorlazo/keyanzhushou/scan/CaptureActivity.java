// Stand-in for the app's barcode scanner screen (a camera view): here the code is typed in, and
// it goes on to the goods for that code as a scan result would.
package com.lorlazo.keyanzhushou.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.activity.BaseActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.SearchActivity;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        new TitleBuilder(this).setTitleText("扫一扫").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ((EditText) findViewById(R.id.et_scan_code)).getText().toString();
                if (!code.equals("")) {
                    Intent intent = new Intent(CaptureActivity.this, GoodsListActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("isScan", true);
                    intent.putExtra("cateName", "扫描结果");
                    startActivity(intent);
                }
            }
        });
        // Manual entry: SearchActivity's 返回扫描 finishes it and comes back here.
        findViewById(R.id.btn_scan_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, SearchActivity.class));
            }
        });
    }
}
