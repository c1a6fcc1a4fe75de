/*
 * Request parameter bean with one string field, type, which is annotated as required for the
 * framework's parameter checking; the class holds no logic.
 */
package com.meituan.msi.horn.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheSyncParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5235427743638360099L);
    }

    /**
     * Declared required, so a request that omits type is meant to be rejected before reaching the
     * API.
     */
    @MsiParamChecker(required = true)
    public String type;

}
