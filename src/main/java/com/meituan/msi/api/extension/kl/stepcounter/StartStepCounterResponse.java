/*
 * Result of startStepCounter: one result string that msiStartStepCounter forwards to
 * apiContext.onSuccess; a static block records a fixed Paladin id.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StartStepCounterResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String result;

    static {
        PaladinFacade.recordId(7658451509441002929L);
    }
}
