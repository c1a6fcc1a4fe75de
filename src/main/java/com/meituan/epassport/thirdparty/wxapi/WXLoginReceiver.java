package com.meituan.epassport.thirdparty.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLoginReceiver extends BroadcastReceiver {

    public WXLoginCallback callback;

    /**
     * Receives and processes a broadcast Intent.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The broadcasted Intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a result extra are ignored entirely.
        if (intent.hasExtra("result")) {
            int result = intent.getIntExtra("result", -2);
            String code = intent.getStringExtra("code");
            // Only success results reach the callback; other codes produce no callback at all.
            if (result == BaseResp.ErrCode.ERR_OK) {
                // A success result with an empty or missing code is reported as a failed login.
                if (TextUtils.isEmpty(code)) {
                    callback.onLoginFailed();
                } else {
                    // callback must be set before a broadcast arrives, or this throws a
                    // NullPointerException.
                    callback.onCodeReceived(code);
                }
            }
        }
    }

    public void setCallback(WXLoginCallback callback) {
        this.callback = callback;
    }
}
