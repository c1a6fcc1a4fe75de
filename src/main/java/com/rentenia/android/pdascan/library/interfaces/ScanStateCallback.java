/*
 * Declares a listener that a channel notifies of scan results and scan errors, and that exposes an
 * enabled flag, a state value and a tag.
 */
package com.rentenia.android.pdascan.library.interfaces;

import com.rentenia.android.pdascan.library.bean.ScanResult2;

/**
 * 扫码状态监听
 */

public interface ScanStateCallback {

    boolean isEnabled();

    /**
     * 扫码成功回调
     */
    void onScanEvent(ScanResult2 scanResult);

    /**
     * 扫码错误
     */
    void onScanError(ScanResult2 error);

    int getState();

    String getTag();

}
