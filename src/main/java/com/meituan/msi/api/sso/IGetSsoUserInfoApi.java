/*
 * Declares two extendable ways to get SsoUserInfo: getSsoUserInfoSync returns it directly, while
 * getSsoUserInfo is void even though its annotation names the same response type.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SsoUserInfo;
import com.meituan.msi.context.ApiContext2;

/**
 * 获取用户信息
 * getSsoUserInfo api接口定义
 */
public interface IGetSsoUserInfoApi extends IMsiApi {

    @MsiApiMethod(name = "getSsoUserInfoSync", response = SsoUserInfo.class, isExtendable = true)
    SsoUserInfo getSsoUserInfoSync(ApiContext2 context);

    @MsiApiMethod(name = "getSsoUserInfo", response = SsoUserInfo.class, isExtendable = true)
    void getSsoUserInfo(ApiContext2 context);
}
