/*
 * Starts the map SDK with one of two provider codes chosen from the isMT and isTencent flags. When
 * neither flag is set, it skips the setup and prints a notice.
 */
package com.talmetia.android.wrapper.map;

import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

public class MTMapAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7616764961751576263L);
    }

    /**
     * Limited to the main process and the four listed miniApp processes and ordered after
     * device.init; catAppId is the one wired value not marked optional.
     */
    @Init(id = "map.init", dependsInitIds = "device.init", supportMultipleProcess = true, mustFinishOnStage = false, onlyRunOnProcess = {"main",":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"})
    public static void init(Context context, @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") int catAppId,
                            @AutoWired(id = "uuid", propArea = "device", propKey = "uuid", optional = true) String uuid,
                            @AutoWired(id = "sig", optional = true) String sig,
                            @AutoWired(id = "isMT", optional = true) Boolean isMT,
                            @AutoWired(id = "isTencent", optional = true) Boolean isTencent) {
        Object[] os = {context, new Integer(catAppId), uuid, sig, isMT, isTencent};
        ChangeQuickRedirect changeQuickRedirect = MTMapAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11925571)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11925571);
            return;
        }
        // A missing uuid is sent to the SDK as "" rather than null.
        if (uuid == null) {
            uuid = "";
        }

        // The boxed flags are null-checked before unboxing. isMT is tested first, so when both
        // flags are true, code 3 is used. MTMapBuilder supplies true for isMT.
        if (isMT != null && isMT) {
            MapsInitializer.initMapSDK(context, 3, catAppId, uuid, sig);
        } else if (isTencent != null && isTencent){
            MapsInitializer.initMapSDK(context, 1, catAppId, uuid, sig);
        } else {
            // 二者初始化之一
            System.out.println("none map has initialized");
        }
    }
}
