/*
 * Declares the password reset call, which takes a ResetPasswordRequest and emits an
 * IamBaseResponse as an RxJava Observable.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public interface PasswordApi {

    io.reactivex.Observable<IamBaseResponse> resetPassword(ResetPasswordRequest request);
}
