/*
 * Sends a password-reset request to the primary service, not the backup service that most other
 * calls here use. It returns the Observable of the generic IAM response unchanged.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.PasswordApi;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public class PasswordResetApiImpl extends BaseRetrofitApi implements PasswordApi {

    @Override
    public io.reactivex.Observable<IamBaseResponse> resetPassword(ResetPasswordRequest request) {
        return getPrimaryService().resetPassword(request);
    }
}
