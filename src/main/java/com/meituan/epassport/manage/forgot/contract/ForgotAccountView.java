/*
 * Combines ActivityHost and FindByAccountView with callbacks for a found account, a masked phone
 * string and a sent SMS, plus separate error callbacks for account lookup, verification and SMS
 * sending.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;

public interface ForgotAccountView extends ActivityHost, FindByAccountView {
    void showAccountFound();

    void showMaskedPhone(String maskedPhone);

    @Override
    FragmentActivity getActivity2();

    void onAccountError(Throwable e);

    void onVerifyError(Throwable e);

    void onSmsError(Throwable e);

    void onSmsSent();
}
