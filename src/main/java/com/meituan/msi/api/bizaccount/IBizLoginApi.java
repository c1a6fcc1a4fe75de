/*
 * Declares the bizLogin bridge call, which IMsiApi registration picks up under that name.
 */
package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.bizaccount.model.BizLoginResp;
import com.meituan.msi.context.ApiContext2;

/**
 * bizLogin api接口定义
 */
public interface IBizLoginApi extends IMsiApi {

    /**
     * The answer is a BizLoginResp carrying the login token; unlike bizLogout, onUiThread is set.
     */
    @MsiApiMethod(name = "bizLogin", response = BizLoginResp.class, isExtendable = true, onUiThread = true)
    void bizLogin(ApiContext2 context);
}
