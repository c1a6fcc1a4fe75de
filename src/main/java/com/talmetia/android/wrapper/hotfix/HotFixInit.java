/*
 * Sets up Robust in two steps in every process: a high-priority prepare step, then an init on the
 * UI thread that depends on it. The params provider reads the channel, user id and uuid from
 * TalmeTia property services each time Robust asks for them.
 */
package com.talmetia.android.wrapper.hotfix;

import android.content.Context;

import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;

/**
 * Robust sdk的初始化
 */
public class HotFixInit {
    @Init(id = "hotfix.async", priority = 2000, supportMultipleProcess = true)
    public static void async(Context context) {
        Robust.prepare(context);
    }
    @Init(id = "hotfix.init", dependsInitIds = "hotfix.async",runOnUI = true, supportMultipleProcess = true)
    public static void init(Context context) {
        Robust.init(context, new RobustParamsProvider() {
            @Override
            public String getChannel(Context context) {
                return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
            }

            @Override
            public long getUserID(Context context) {
                // The user id is stored as text and defaults to "0" when absent.
                String userIdText = TalmeTiaProxy.INSTANCE.getService("user").get("userId", "0");
                try {
                    return Long.parseLong(userIdText);
                }catch (Exception e){
                    // A non-numeric value such as "abc" makes parseLong throw, and 0 is reported,
                    // the same as an absent id.
                    return 0;
                }
            }

            @Override
            public String getUUID(Context context) {
                return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
            }
        });
    }
}
