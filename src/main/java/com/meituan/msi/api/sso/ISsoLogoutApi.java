/*
 * Declares the extendable ssoLogout bridge method, which takes only the context and names neither
 * a request nor a response type.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 登出
 * ssoLogout api接口定义
 */
public interface ISsoLogoutApi extends IMsiApi {

    @MsiApiMethod(name = "ssoLogout", isExtendable = true)
    public void ssoLogout(ApiContext2 context);


}
