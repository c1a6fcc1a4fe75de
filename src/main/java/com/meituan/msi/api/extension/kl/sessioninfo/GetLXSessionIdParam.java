/*
 * Request body for getLXSessionId, holding a single optional string, strReserve, with no
 * required-field check applied.
 */
package com.meituan.msi.api.extension.kl.sessioninfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetLXSessionIdParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 预留字段
     */
    public String strReserve;

    static {
        PaladinFacade.recordId(4583247226282922414L);
    }
}
