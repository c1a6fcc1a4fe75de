/*
 * Result of getLXSessionId, returned through the callback with the session identifier in its one
 * string field.
 */
package com.meituan.msi.api.extension.kl.sessioninfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetLXSessionIdResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * lxSessionId
     */
    public String lxSessionId;

    static {
        PaladinFacade.recordId(6238908451021478245L);
    }
}
