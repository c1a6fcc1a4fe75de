/*
 * Two startup hooks, run through @Init, that set up the Honor push channel. beforeInit runs on the
 * UI thread with priority 1002. It registers a HonorPushChannel with PushContextHolder and copies
 * the channel's state into HuaweiPushChannel.honorState. init is declared dependent on "push.init"
 * and initializes the channel.
 */
package com.talmetia.android.wrapper.pushhonor;

import android.content.Context;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.honorpush.HonorPushChannel;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HonorPushInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4982758467808583619L);
    }

    @Init(id = "honorpush.init.before", priority = 1002, runOnUI = true)
    public static void beforeInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8999768)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8999768);
            return;
        }
        try {
            PushContextHolder.register(new HonorPushChannel());
            // Runs only if register succeeded. Any exception from either call is swallowed,
            // leaving honorState as it was.
            com.dianping.huaweipush.HuaweiPushChannel.honorState = HonorPushChannel.getState(context);
        } catch (Exception ignore) {
        }
    }

    @Init(id = "honorpush.init", dependsInitIds = {"push.init"}, mustFinishOnStage = false)
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16504108)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16504108);
            return;
        }
        // Unlike beforeInit, exceptions here are not caught and reach the @Init caller.
        HonorPushChannel.init(context);
    }
}
