/*
 * Request for switchSsoAccount with a login name and a required account id. Because accountId is a
 * primitive long, it defaults to 0 rather than null, while loginName has no checker and may stay
 * null.
 */
package com.meituan.msi.api.sso.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class SwitchSsoAccountReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2680255174176026500L);
    }


    /**
     * 账号名
     */
    public String loginName;

    /**
     * 账号切换，入参AccountId
     */
    @MsiParamChecker(required = true)
    public long accountId;


}
