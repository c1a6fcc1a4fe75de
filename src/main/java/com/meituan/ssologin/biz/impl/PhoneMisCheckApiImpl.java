/*
 * Implements PhoneAndMisApi by forwarding the caller's CheckedPhoneAndMisRequest to the backup
 * service's checkedPhoneAndMis and returning that Observable as it is. Nothing is validated or
 * changed on the way.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.PhoneAndMisApi;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

public class PhoneMisCheckApiImpl extends BaseRetrofitApi implements PhoneAndMisApi {


    @Override
    public io.reactivex.Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(CheckedPhoneAndMisRequest checkedPhoneAndMisRequest) {
        return getBackupService().checkedPhoneAndMis(checkedPhoneAndMisRequest);
    }
}
