/*
 * Turns a login name, a password and a RiskRuleLoginContext into a PwdAuthRequest and sends it
 * through the backup service's pwdAuth call, returning the LoginResponse Observable. Unlike most
 * services here, it implements no API interface, so callers use the class directly.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

public class PasswordLoginService extends BaseRetrofitApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2534852236047271392L);
    }

    public io.reactivex.Observable<LoginResponse> passwordLogin(String login, String password, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {login, password, riskRuleLoginContext};
        ChangeQuickRedirect changeQuickRedirect = PasswordLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13064005)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13064005);
        }
        // The three values go into the request in argument order; none is checked for null or
        // empty here.
        PwdAuthRequest request = new PwdAuthRequest(login, password, riskRuleLoginContext);
        return getBackupService().pwdAuth(request);
    }
}
