/*
 * Declares one call that submits a CheckedPhoneAndMisRequest and emits a
 * CheckedPhoneAndMisResponse as an RxJava Observable.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

public interface PhoneAndMisApi {

    io.reactivex.Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(CheckedPhoneAndMisRequest request);
}
