/*
 * Screen-side dialogs that QrProcessor drives around decoding an album image.
 */
package com.meituan.android.scan.constract;

/** What the scan logic shows on the screen. */
public interface ScanView extends ScanContract {
    void showLoadingDialog();

    void hideLoadingDialog();

    void showNoQrDialog();

    void showLoadFailDialog();
}
