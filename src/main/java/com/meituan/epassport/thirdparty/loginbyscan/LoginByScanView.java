package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.BaseView;

/**
 * Receives the result of a scan login.
 */

public interface LoginByScanView extends BaseView {

    /**
     * Delivers the scan login result; only token is declared non-null.
     */
    void onScanLoginResult(@NonNull String token ,int resultCode, String resultDesc ,String appInfo);
}
