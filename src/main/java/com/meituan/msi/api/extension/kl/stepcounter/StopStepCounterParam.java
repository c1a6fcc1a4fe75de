/*
 * Request for stopStepCounter, holding only stepKey marked required; the same key field appears in
 * the get, exist and start requests.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StopStepCounterParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String stepKey;

    static {
        PaladinFacade.recordId(-2356063980220828729L);
    }
}
