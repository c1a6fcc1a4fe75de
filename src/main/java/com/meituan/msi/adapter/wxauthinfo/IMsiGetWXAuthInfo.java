/*
 * Declares two MSI methods, getWXAuthInfo and bindWXAccount, that both report a WXAuthInfoResult
 * and take only the call context, so neither declares a request type.
 */
package com.meituan.msi.adapter.wxauthinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiGetWXAuthInfo extends IMsiApi {

    @MsiApiMethod(name = "getWXAuthInfo", response = WXAuthInfoResult.class, isExtendable = true)
    void msiGetWXAuthInfo(ApiContext2 apiContext);

    @MsiApiMethod(name = "bindWXAccount", response = WXAuthInfoResult.class, isExtendable = true)
    void msiBindWXAccount(ApiContext2 apiContext);

}
