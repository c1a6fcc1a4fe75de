/*
 * Response for login, returning a login credential token.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LoginResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 登陆凭证
     */
    public String token;

    static {
        // Records this class's fixed id with PaladinFacade on class load.
        PaladinFacade.recordId(-7613203383041028321L);
    }
}
