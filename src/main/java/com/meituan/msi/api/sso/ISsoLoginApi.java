/*
 * Declares the extendable ssoLogin bridge method with SsoLoginResp as its response, and sets
 * onUiThread, which the other SSO declarations leave unset.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SsoLoginResp;
import com.meituan.msi.context.ApiContext2;

/**
 * ssoLogin api接口定义
 */
public interface ISsoLoginApi extends IMsiApi {

    @MsiApiMethod(name = "ssoLogin", response = SsoLoginResp.class, isExtendable = true, onUiThread = true)
    public void ssoLogin(ApiContext2 context);

}
