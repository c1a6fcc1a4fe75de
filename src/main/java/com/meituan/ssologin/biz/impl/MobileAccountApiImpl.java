/*
 * Two thin calls to the backup service for phone login with several accounts. One lists the
 * accounts for a mobile login, and the other logs in with an account that has already been
 * selected. Both forward their request unchanged and return the service's Observable.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.entity.request.MobileAccountListReq;
import com.meituan.ssologin.entity.request.NativeSelectMobileAccountLoginReq;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SelectAccountListResponse;

public class MobileAccountApiImpl extends BaseRetrofitApi {

    /**
     * 获取手机登录的账号列表
     */
    public io.reactivex.Observable<SelectAccountListResponse> listMobileAccounts(MobileAccountListReq mobileAccountListReq){
        return getBackupService().listAccount(mobileAccountListReq);
    }

    /**
     * 使用已选择的账号进行登录
     */
    public io.reactivex.Observable<LoginResponse> loginBySelectedAccount(NativeSelectMobileAccountLoginReq selectedAccountLoginReq) {
        return getBackupService().selectAccountLogin(selectedAccountLoginReq);
    }
}
