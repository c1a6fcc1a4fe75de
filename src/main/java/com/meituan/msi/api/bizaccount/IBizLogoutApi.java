/*
 * Declares the bizLogout bridge call for the app's implementation to answer.
 */
package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 登出
 * bizLogout api接口定义
 */
public interface IBizLogoutApi extends IMsiApi {

    /**
     * No response class is given, unlike bizLogin.
     */
    @MsiApiMethod(name = "bizLogout", isExtendable = true)
    void bizLogout(ApiContext2 context);
}
