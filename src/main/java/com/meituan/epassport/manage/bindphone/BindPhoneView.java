/*
 * Declares the callbacks BindPhonePresenter invokes on the main thread at each step of the
 * old-phone and new-phone flow, plus the host-activity access and FindByAccountView methods it
 * inherits.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;

import java.util.Map;

public interface BindPhoneView extends ActivityHost, FindByAccountView {

    void onOldMobileVerified();

    void onNewMobileVerified(String interCode, String newMobile);

    void onOldMobileCodeSent();

    void onNewMobileCodeSent();

    void onOldMobileVerifyError(Throwable e);

    void onNewMobileVerifyError(Throwable e);

    void onOldMobileCodeError(Throwable e);

    void onNewMobileCodeError(Throwable e);

    void onPhoneBound(Throwable e);

    void onForceBindRequired(Map<String, String> params, String errorMessage);
}
