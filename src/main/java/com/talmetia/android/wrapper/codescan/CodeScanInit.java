/*
 * Starts the shared barcode scanner with a scan config built from the catAppId, which is injected
 * from the "service" property area.
 */
package com.talmetia.android.wrapper.codescan;

import com.meituan.android.edfu.mbar.util.MbarScanner;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeScanInit {
    // Robust hotfix redirect; patched methods dispatch through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6169628790007428316L);
    }

    @Init(id = "codescan.init", mustFinishOnStage = false)
    public static void init(@AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") int catAppId) {
        Object[] args = {new Integer(catAppId)};
        ChangeQuickRedirect changeQuickRedirect = CodeScanInit.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11577600)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11577600);
            return;
        }
        // catAppId is the only value given to the config builder, so every other ScanConfig
        // setting keeps the builder's default.
        MbarScanner.getInstance().init(new ScanConfig.ScanConfigBuilder().catAppId(catAppId).build());
    }
}
