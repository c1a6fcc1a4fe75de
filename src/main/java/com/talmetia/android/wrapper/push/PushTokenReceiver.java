/*
 * Receiver that, on the RECEIVE_TOKEN action, asks PushHelper for the current token and saves it
 * under pushToken in the push property store. reportPushToken is static, so code outside a
 * broadcast can trigger the same report; other actions are ignored.
 */
package com.talmetia.android.wrapper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushHelper;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;

public class PushTokenReceiver extends BroadcastReceiver {
    static {
        PaladinFacade.recordId(-588750064673342703L);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
            reportPushToken(context);
        }
    }

    public static void reportPushToken(Context context) {
        PushHelper.getToken(context, new PushHelper.TokenCallback() {
            @Override
            public void onToken(String token) {
                // Null or empty tokens are dropped, so a stored pushToken is not overwritten with
                // an empty value.
                if (!TextUtils.isEmpty(token)) {
                    TalmeTiaProxy.INSTANCE.getService("push").put("pushToken", token);
                }
            }
        });
    }
}
