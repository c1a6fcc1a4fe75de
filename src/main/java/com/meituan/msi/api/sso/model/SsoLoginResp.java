/*
 * Response type named by ssoLogin, holding four public string fields and no methods, so any field
 * left unset stays null.
 */
package com.meituan.msi.api.sso.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class SsoLoginResp {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5588691419427911034L);
    }

    /**
     * SSOID，登录成功后的帐号id
     */
    public String ssoId;
    /**
     * 最近一次登录方式
     */
    public String firstLoginType;
    /**
     * 账号名
     */
    public String account;
    public String baClientId;
}
