/*
 * Handles the push SDK's token broadcast and ignores any other action. It reads the current token
 * from PushHelper and, when the token is non-empty, stores it under "pushToken" in the "push"
 * property store and reports it through PushTokenReporter. An empty token changes nothing.
 */
package com.rentenia.android.sellermp.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushHelper;
import com.rentenia.android.sellermp.utils.PushTokenReporter;
import com.meituan.android.talmetia.TalmeTiaProxy;

public class PushTokenReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction())) {
      final String token = PushHelper.getToken(context);
      if (!TextUtils.isEmpty(token)) {
        TalmeTiaProxy.INSTANCE.getService("push").put("pushToken", token);
        PushTokenReporter.reportPushToken(token);
      }
    }
  }
}
