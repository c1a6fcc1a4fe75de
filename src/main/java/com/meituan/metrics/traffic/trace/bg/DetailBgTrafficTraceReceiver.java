/*
 * Handles broadcasts whose action is "bgTraffic" by reading the "type" extra and switching
 * TrafficTraceManager's trace state. It can enable or disable tracing, save the trace, or disable
 * tracing and then save or clean-reset it. Any other action or type is ignored.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.metrics.traffic.system.TrafficTraceManager;

/**
 * 后台流量追踪控制
 */
public class DetailBgTrafficTraceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null when the intent carries no extras, so returning here keeps
        // bundle.getString from running on null.
        if (intent == null || intent.getAction() == null || intent.getExtras() == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)
        ) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String cmd = bundle.getString("type");

        if ("bgTraffic".equals(action) && "enableTrace".equals(cmd)) {
            TrafficTraceManager.getInstance().setTraceEnabled(true);
        } else if ("bgTraffic".equals(action) && "disableTrace".equals(cmd)) {
            TrafficTraceManager.getInstance().setTraceEnabled(false);
        } else if ("bgTraffic".equals(action) && "disableSaveTrace".equals(cmd)) {
            // The combined commands stop tracing first and then save (here) or clean-reset
            // (below), both within the same broadcast.
            TrafficTraceManager.getInstance().setTraceEnabled(false);
            TrafficTraceManager.getInstance().saveTrace();
        } else if ("bgTraffic".equals(action) && "disableCleanResetTrace".equals(cmd)) {
            TrafficTraceManager.getInstance().setTraceEnabled(false);
            TrafficTraceManager.getInstance().cleanResetTrace();
        } else if ("bgTraffic".equals(action) && "saveTrace".equals(cmd)) {
            TrafficTraceManager.getInstance().saveTrace();
        }
    }
}
