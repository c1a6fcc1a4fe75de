/*
 * Scan outcome callback: success passes a Uri, while cancel and fail pass nothing.
 */
package com.meituan.android.scan.qrinterface;

import android.net.Uri;

public interface QrScanListener {
    void onScanSuccess(Uri url);

    void onCancel();

    void onFail();
}
