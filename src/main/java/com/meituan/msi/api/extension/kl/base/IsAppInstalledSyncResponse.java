/*
 * Return value of isAppInstalledSync, holding one installed flag that IBase.msiIsAppInstalledSync
 * returns straight from checkInstalledSync.
 */
package com.meituan.msi.api.extension.kl.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsAppInstalledSyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean installed;

    static {
        PaladinFacade.recordId(-1196381388372610838L);
    }
}
