/*
 * Request for getStepCount, carrying only stepKey, which MsiParamChecker marks required; a static
 * block records a fixed id with PaladinFacade when the class initializes.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetStepCountParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String stepKey;

    static {
        PaladinFacade.recordId(2577505947348973196L);
    }
}
