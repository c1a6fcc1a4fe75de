/*
 * Registers an Oppo push service, built from the required app-supplied oppoAppKey and
 * oppoAppSecret, with PushContextHolder as an init step marked to run on the UI thread.
 */
package com.talmetia.android.wrapper.pushoppo;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.oppopush.OppoPushService;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class OppoPushInitAdapter{
    @Init(id = "oppopush.init", priority = 1001, runOnUI = true)
    public static void init(
        @AutoWired(optional = false, appSupplyOnlyName = "oppoAppKey", id = "oppoAppKey")
        String oppoAppKey,
        @AutoWired(optional = false, appSupplyOnlyName = "oppoAppSecret", id = "oppoAppSecret")
        String oppoAppSecret) {
        // Any exception from construction or registration is swallowed, so init returns normally
        // and no service is registered.
        try {
            PushContextHolder.register(new OppoPushService(oppoAppKey, oppoAppSecret));
        } catch (Exception ignored) {
        }
    }
}
