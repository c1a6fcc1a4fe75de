/*
 * Configures the scan library for this app. It counts as available only when the build service's
 * debug flag is set, and its init registers ScanManager2's receivers on the application passed in.
 */
package com.rentenia.android.sellermp.config;

import android.app.Application;

import com.rentenia.android.pdascan.library.ScanManager2;
import com.rentenia.android.pdascan.library.config.CommonConfig;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SellerAppConfig extends CommonConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4896366596227725973L);
    }

    @Override
    public boolean isAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3181685)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3181685)).booleanValue();
        }
        // A missing debug entry falls back to false, so the config is unavailable unless the flag
        // is explicitly true.
        return TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2642998)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2642998);
        } else {
            // Runs only when no PatchProxy redirect took the call.
            ScanManager2.registerReceivers(application);
        }
    }
}
