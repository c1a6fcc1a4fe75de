/*
 * Request for isStepCounterExist with a single stepKey, marked required by MsiParamChecker; a
 * static block records a fixed id through PaladinFacade when the class initializes.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsStepCounterExistParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String stepKey;

    static {
        PaladinFacade.recordId(-4387090985904007728L);
    }
}
