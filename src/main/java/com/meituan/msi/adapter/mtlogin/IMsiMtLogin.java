/*
 * Declares the login-related API methods that the MSI bridge can call by name: login, logout,
 * session checks and user-info lookups. Each annotation ties a method to a call name and, where
 * given, a request or response type. Methods that return void send their result back through the
 * supplied context, while the Sync variants return the response object directly.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiMtLogin extends IMsiApi {

    @MsiApiMethod(name = "mtLogin", response = MtLoginResponse.class, isExtendable = true)
    void msiMtLogin(ApiContext2 context);

    @MsiApiMethod(name = "mtLogout", request = MtLogoutParam.class, isExtendable = true)
    void msiMtLogout(MtLogoutParam mtLogoutParam, ApiContext2 context);

    @MsiApiMethod(name = "mtCheckSessionSync", response = MtCheckSessionResponse.class, isExtendable = true)
    MtCheckSessionResponse checkSessionSync(ApiContext2 context);

    /**
     * Unlike checkSessionSync, this call names no response type in its annotation.
     */
    @MsiApiMethod(name = "mtCheckSession", isExtendable = true)
    void mtCheckSession(ApiContext2 context);

    @MsiApiMethod(name = "mtGetUserInfo", response = MtUserInfoResponse.class, isExtendable = true)
    void getMTUserInfo(ApiContext2 context);

    @MsiApiMethod(name = "mtGetUserInfoSync", response = MtUserInfoResponse.class, isExtendable = true)
    MtUserInfoResponse getMTUserInfoSync(ApiContext2 context);

    @MsiApiMethod(name = "login", response = MtLoginResponse.class, isExtendable = true)
    void msiLogin(ApiContext2 context);

    @MsiApiMethod(name = "getUserInfo", response = MtUserInfoResponse.class, isExtendable = true)
    void getUserInfo(ApiContext2 context);
}
