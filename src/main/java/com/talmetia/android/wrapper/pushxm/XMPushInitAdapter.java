/*
 * Registers a Xiaomi push service, built from the required app-supplied miAppId and miAppKey, with
 * PushContextHolder as an init step marked to run on the UI thread.
 */
package com.talmetia.android.wrapper.pushxm;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.xiaomipush.XiaomiPushService;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class XMPushInitAdapter{
    @Init(id = "mipush.init", priority = 1001, runOnUI = true)
    public static void init(
        @AutoWired(optional = false, appSupplyOnlyName = "miAppId", id = "miAppId")
        String miAppId,
        @AutoWired(optional = false, appSupplyOnlyName = "miAppKey", id = "miAppKey")
        String miAppKey) {
        // Any exception from construction or registration is swallowed, so init returns normally
        // and no service is registered.
        try {
            PushContextHolder.register(new XiaomiPushService(miAppId, miAppKey));
        } catch (Exception ignored) {
        }
    }
}
