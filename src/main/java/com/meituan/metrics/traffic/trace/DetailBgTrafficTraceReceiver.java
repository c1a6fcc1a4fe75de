/*
 * Drives the singleton TrafficTraceManager from broadcasts with the action "bgTraffic", choosing
 * among turning tracing on, off, off-and-save, or off-and-clean-reset by the "type" string extra.
 * Intents with no action, no extras, another action or an unknown type change nothing.
 */
package com.meituan.metrics.traffic.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficTraceManager;

public class DetailBgTrafficTraceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops the intent before touching the bundle, because getExtras() may return null.
        if (intent == null || intent.getAction() == null || intent.getExtras() == null) {
            return;
        }

        String actionStr = intent.getAction();
        if (TextUtils.isEmpty(actionStr)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // "type" can be missing, which gives null. The literal-first equals calls below then
        // simply fail to match instead of throwing.
        String typeStr = bundle.getString("type");
        if ("bgTraffic".equals(actionStr) && "enableTrace".equals(typeStr)) {
            //打开流量监控
            TrafficTraceManager.getInstance().setTraceEnabled(true);
        } else if ("bgTraffic".equals(actionStr) && "disableTrace".equals(typeStr)) {
            //关闭流量监控
            TrafficTraceManager.getInstance().setTraceEnabled(false);
        } else if ("bgTraffic".equals(actionStr) && "disableSaveTrace".equals(typeStr)) {
            //主动立即保存流量监控数据
            TrafficTraceManager.getInstance().setTraceEnabled(false);
            // Tracing is turned off before saving, so no new records are added while the data is
            // being written.
            TrafficTraceManager.getInstance().saveTrace();
        } else if ("bgTraffic".equals(actionStr) && "disableCleanResetTrace".equals(typeStr)) {
            // This case also stops tracing first, and only then calls cleanResetTrace.
            TrafficTraceManager.getInstance().setTraceEnabled(false);
            TrafficTraceManager.getInstance().cleanResetTrace();
        }

    }
}
