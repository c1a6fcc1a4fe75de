package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

/** The forgot-old-password screen: the bound phone, SMS sending and checking, and the inactive-phone path. */
public interface ForgotPasswordView extends FindByAccountView {
    void showBizInfo(BizInfoResult result);

    /** The SMS code was sent. */
    void onBizInfoLoading();

    void onBizInfoError(Throwable e);

    void onVerifyError(Throwable e);

    /** The SMS code was accepted. */
    void onNextStep();

    void onAccountError(Throwable e);
}
