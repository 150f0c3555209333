// Stand-in for the payment SDK's screen that the order screens start by name with a charge:
// no payment happens here, so it always answers unpaid (pay_result "cancel").
package com.lorlazo.keyanzhushou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
