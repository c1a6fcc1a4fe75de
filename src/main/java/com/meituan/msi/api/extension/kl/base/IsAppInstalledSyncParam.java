/*
 * Request for isAppInstalledSync, shaped like IsAppInstalledParam, with one required appTag string
 * handed to IBase.checkInstalledSync.
 */
package com.meituan.msi.api.extension.kl.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsAppInstalledSyncParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String appTag;

    static {
        PaladinFacade.recordId(8728497164669115057L);
    }
}
