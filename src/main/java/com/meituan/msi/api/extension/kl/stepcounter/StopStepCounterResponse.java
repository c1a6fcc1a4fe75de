/*
 * Result of stopStepCounter: one boolean isSuccess, false unless set, returned synchronously by
 * IStepcounter.msiStopStepCounter.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StopStepCounterResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isSuccess;

    static {
        PaladinFacade.recordId(-8954996633638556845L);
    }
}
