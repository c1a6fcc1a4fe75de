/*
 * Callbacks SendSmsPresenter uses to report a sent SMS or its failure, plus the FragmentActivity
 * it hands to YodaVerifier when a request fails.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.ActivityHost;

public interface SendSmsView extends ActivityHost {
    void onSmsSent();

    @Override
    FragmentActivity getActivity2();

    void onSmsError(Throwable e);
}
