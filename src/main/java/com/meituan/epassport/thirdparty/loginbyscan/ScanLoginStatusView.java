package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.BaseView;

/**
 * Receives the status of a confirmed scan login.
 */

public interface ScanLoginStatusView extends BaseView {

    /**
     * Reports the confirmed status for a non-null token, with a description.
     */
    void onScanConfirmed(@NonNull String token, String status,String desc);
}
