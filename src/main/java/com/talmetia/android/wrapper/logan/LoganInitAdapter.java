/*
 * Wires Logan logging at startup. getNVLinker builds the NvLinker.Bridge that the annotation
 * routes into init's nvlinker parameter. init then passes that bridge, the app id, the channel and
 * the version name to Logan.init. The bridge reports the device uuid as its union id.
 */
package com.talmetia.android.wrapper.logan;


import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import android.content.Context;

import com.dianping.networklog.Logan;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NvLinker;

public class LoganInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8042792876263637100L);
    }

    /**
     * Targets logan.init's nvlinker parameter, which init declares without optional, unlike its
     * other wired arguments.
     */
    @Builder(id = "nvlinkerBuilder", targetType = LoganInitAdapter.class, targetMethod = "logan.init", targetParameter = "nvlinker")
    public static NvLinker.Bridge getNVLinker() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoganInitAdapter.changeQuickRedirect;
        // A registered replacement supplies the bridge instead of the anonymous one below.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 1824088)) {
            return (NvLinker.Bridge) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 1824088);
        }
        return new NvLinker.Bridge() {
            @Override
            public String getUnionId() {
                // The uuid is read each time getUnionId() is called, not once, so a uuid that changes later
                // is picked up; an absent one gives "".
                PropertyStore deviseStore = TalmeTiaProxy.INSTANCE.getService("device");
                return deviseStore.get("uuid", "");
            }
        };
    }

    /**
     * Marked to run on the UI thread and in multiple processes; appId reads the catAppId key of
     * the service area, while channel and appVersion come from the build area.
     */
    @Init(id = "logan.init", supportMultipleProcess = true, runOnUI = true)
    public static void init(Context context,  @AutoWired(id = "appId", propArea = "service", propKey = "catAppId", optional = true) int appId,
                            @AutoWired(id = "channel", propArea = "build", propKey = "channel", optional = true) String channel,
                            @AutoWired(id = "appVersion", propArea = "build", propKey = "versionName", optional = true) String appVersion,
                            @AutoWired(id = "nvlinker") NvLinker.Bridge nvlinker) {
        // appId is boxed so the primitive fits the Object array handed to PatchProxy.
        Object[] os = {context, new Integer(appId), channel, appVersion, nvlinker};
        ChangeQuickRedirect changeQuickRedirect = LoganInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 9515536)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 9515536);
            return;
        }
        // The arguments are forwarded unchanged and in declaration order.
        Logan.init(context, appId, channel, appVersion, nvlinker);
    }
}
