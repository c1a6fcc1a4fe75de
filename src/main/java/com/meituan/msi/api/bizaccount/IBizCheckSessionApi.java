package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 校验登录态
 * bizCheckSession api接口定义
 */
public interface IBizCheckSessionApi extends IMsiApi {

    /**
     * Declares no response type: success means the session is valid.
     */
    @MsiApiMethod(name = "bizCheckSession", isExtendable = true)
    void bizCheckSession(ApiContext2 context);
}
