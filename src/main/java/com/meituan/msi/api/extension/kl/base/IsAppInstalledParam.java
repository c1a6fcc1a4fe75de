/*
 * Request for the async isAppInstalled API, where the single appTag string is flagged required
 * through MsiParamChecker and passed to IBase.checkInstalled.
 */
package com.meituan.msi.api.extension.kl.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class IsAppInstalledParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String appTag;

    static {
        PaladinFacade.recordId(-450832730190799872L);
    }
}
