/*
 * Web view page for verification. When it is destroyed for good after being started with a request
 * code, it broadcasts a result inside its own package.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;

/**
 * Shows a verification web page (the "url" extra or query parameter). When the page was opened for a
 * request code and is closed before it reports a result, the verification is reported cancelled.
 */
public class YodaKNBActivity extends BaseKNBWebViewActivity {
    public static final String ACTION_RESULT = "com.meituan.android.yoda.result";

    @Override
    protected void onDestroy() {
        String requestCode = getIntent() != null ? getIntent().getStringExtra("requestCode") : null;
        // isFinishing is false when the activity is destroyed for a configuration change, so a
        // rotation sends nothing. Pages opened without a request code never broadcast.
        if (isFinishing() && !TextUtils.isEmpty(requestCode)) {
            // setPackage limits delivery to receivers in this app. errorCode 0 is the only extra
            // sent.
            sendBroadcast(new Intent(ACTION_RESULT).setPackage(getPackageName()).putExtra("errorCode", 0));
        }
        super.onDestroy();
    }
}
