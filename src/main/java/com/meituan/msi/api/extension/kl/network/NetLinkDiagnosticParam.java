/*
 * Request body for netLinkDiagnostic, listing the URLs to probe.
 */
package com.meituan.msi.api.extension.kl.network;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class NetLinkDiagnosticParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The param checker treats this list as required.
     */
    @MsiParamChecker(required = true)
    public List<String> urls;

    static {
        PaladinFacade.recordId(8632740570678304263L);
    }
}
