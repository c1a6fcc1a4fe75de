/*
 * Result of startStepCounterForTimer: one result string that msiStartStepCounterForTimer relays to
 * apiContext.onSuccess; a static block records a fixed Paladin id.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StartStepCounterForTimerResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String result;

    static {
        PaladinFacade.recordId(7006629551370626952L);
    }
}
