/*
 * Declares the single dynamic login call, which takes a DXDynamicLoginRequest and emits a
 * LoginResponse as an RxJava Observable.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.DXDynamicLoginRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

public interface DynamicLoginApi {

    io.reactivex.Observable<LoginResponse> dxDynamicLogin2(DXDynamicLoginRequest request);
}
