/*
 * Result of isStepCounterExist: one boolean isExist, returned directly by
 * IStepcounter.msiIsStepCounterExist; it stays false if never set.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsStepCounterExistResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isExist;

    static {
        PaladinFacade.recordId(8521642061767306290L);
    }
}
