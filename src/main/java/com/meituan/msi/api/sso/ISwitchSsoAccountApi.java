/*
 * Declares the extendable switchSsoAccount bridge method, which, unlike the other SSO methods,
 * takes a request object: a SwitchSsoAccountReq whose accountId is marked required.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SwitchSsoAccountReq;
import com.meituan.msi.context.ApiContext2;

/**
 * 切换账号
 * switchSsoAccount api接口定义
 */
public interface ISwitchSsoAccountApi extends IMsiApi {

    @MsiApiMethod(name = "switchSsoAccount", request = SwitchSsoAccountReq.class, isExtendable = true)
    void switchSsoAccount(SwitchSsoAccountReq request, ApiContext2 context);
}
