/*
 * Two startup hooks, run through @Init, that set up the Huawei push channel. beforeInit runs on
 * the UI thread with priority 1001 and registers a HuaweiPushChannel with PushContextHolder. init
 * is declared dependent on "push.init" and initializes the channel with the context.
 */
package com.talmetia.android.wrapper.pushhw;

import android.content.Context;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.huaweipush.HuaweiPushChannel;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HuaWeiPushInitAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6583649745075291517L);
    }

    @Init(id = "huaweipush.init.before", priority = 1001, runOnUI = true)
    public static void beforeInit() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15041433)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 15041433);
            return;
        }
        try {
            // Registration failures are swallowed, so startup continues without the channel.
            PushContextHolder.register(new HuaweiPushChannel());
        } catch (Exception ignore) {
        }
    }

    @Init(id = "huaweipush.init", dependsInitIds = {"push.init"}, mustFinishOnStage = false)
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15305478)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15305478);
            return;
        }
        // No try/catch here, so failures propagate to the @Init caller.
        HuaweiPushChannel.init(context);
    }
}
