/*
 * Result of the async isAppInstalled check, carrying one installed flag that IBase passes to
 * ApiContext.onSuccess.
 */
package com.meituan.msi.api.extension.kl.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsAppInstalledResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean installed;

    static {
        PaladinFacade.recordId(8262682900343631310L);
    }
}
