package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.bizaccount.model.BizUserInfo;
import com.meituan.msi.context.ApiContext2;

/**
 * 获取用户信息
 * getBizUserInfo api接口定义
 */
public interface IGetBizUserInfoApi extends IMsiApi {

    /**
     * Asynchronous; BizUserInfo is delivered through the context.
     */
    @MsiApiMethod(name = "getBizUserInfo", response = BizUserInfo.class, isExtendable = true)
    void getBizUserInfo(ApiContext2 context);
}
