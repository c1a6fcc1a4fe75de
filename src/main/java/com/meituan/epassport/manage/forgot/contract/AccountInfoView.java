/*
 * Callbacks a presenter drives to show or hide account info and to report account-info or SMS
 * failures, with getActivity2 redeclared to return a FragmentActivity.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.forgot.model.AccInfo;

public interface AccountInfoView extends ActivityHost {
    void showAccountInfo(AccInfo accInfo);

    @Override
    FragmentActivity getActivity2();

    void onAccountInfoError(Throwable e);

    void hideAccountInfo();

    void onSmsError(Throwable e);
}
