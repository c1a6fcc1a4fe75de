/*
 * Callbacks the verification screen offers its presenter: showing errors and the code-sent notice,
 * plus the inherited host and error-callback methods.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customerv2.verification.ErrorCallback;

public interface PhoneVerificationView extends ActivityHost, ErrorCallback {

    void showError(Throwable error);

    void onSendCodeSuccess();

}
