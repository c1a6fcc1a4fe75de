/*
 * Callbacks the presenter uses to report SMS-code and sign-up results, plus activity access
 * inherited from ActivityHost.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

public interface SignUpView extends ActivityHost {
    void onSmsSendSuccess();

    void onSmsSendError(Throwable e);

    void onSignUpSuccess(TokenBaseModel account);

    void onSignUpError(Throwable e);
}
