/*
 * Sends one monitoring value that records whether an Activity was passed in when an MSI api
 * manager was set up, tagged with the given bundle.
 */
package com.meituan.android.mrn.msi;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiActivityReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportAvailability(boolean isActivityAvailable,
                                          MRNBundle mrnBundle) {

        // When PatchProxy reports support for this method, the call goes to
        // PatchProxy.accessDispatch with the boolean boxed as a Byte of 1 or 0, and no metric is
        // sent here.
        if (PatchProxy.isSupport(new Object[]{new Byte(isActivityAvailable ? (byte) 1 : (byte) 0), mrnBundle}, null, changeQuickRedirect, 14399111)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isActivityAvailable ? (byte) 1 : (byte) 0), mrnBundle}, null, changeQuickRedirect,
                    14399111);
            return;
        }

        // The flag is sent as 1.0 when available and 0.0 otherwise.
        MonitorHelper.create().setBundle(mrnBundle).sendValue("msi_api_activity_available", isActivityAvailable ? 1.0F : 0.0F);
    }
}
