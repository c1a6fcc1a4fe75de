/*
 * Declares the extendable getSsoAccountList bridge method, which takes only the context and
 * returns nothing in Java, although its annotation names GetSsoAccountListResp as the response.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.GetSsoAccountListResp;
import com.meituan.msi.context.ApiContext2;

/**
 * 获取可切换账号列表
 * getSsoAccountList api接口定义
 */
public interface IGetSsoAccountListApi extends IMsiApi {

    @MsiApiMethod(name = "getSsoAccountList", response = GetSsoAccountListResp.class, isExtendable = true)
    void getSsoAccountList(ApiContext2 context);

}
