/*
 * Declares the unbindWxAccount bridge call for the app's implementation to answer.
 */
package com.meituan.msi.api.wxauthinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 解绑微信
 * unbindWxAccount api接口定义
 */
public interface IUnbindWxAccount extends IMsiApi {

    /**
     * Declares no response class, the same as bizLogout.
     */
    @MsiApiMethod(name = "unbindWxAccount", isExtendable = true)
    void unbindWxAccount(ApiContext2 context);
}
