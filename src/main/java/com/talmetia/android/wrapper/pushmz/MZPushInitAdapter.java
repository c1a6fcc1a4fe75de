/*
 * Registers a Meizu push service, built from the required app-supplied mzAppId and mzAppKey, with
 * PushContextHolder as an init step marked to run on the UI thread.
 */
package com.talmetia.android.wrapper.pushmz;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.meizupush.MeizuPushService;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class MZPushInitAdapter{
    @Init(id = "meizupush.init", priority = 1001, runOnUI = true)
    public static void init(
        @AutoWired(optional = false, appSupplyOnlyName = "mzAppId", id = "mzAppId")
        String mzAppId,
        @AutoWired(optional = false, appSupplyOnlyName = "mzAppKey", id = "mzAppKey")
        String mzAppKey) {
        // Any exception from construction or registration is swallowed, so init returns normally
        // and no service is registered.
        try {
            PushContextHolder.register(new MeizuPushService(mzAppId, mzAppKey));
        } catch (Exception ignored) {
        }
    }
}
