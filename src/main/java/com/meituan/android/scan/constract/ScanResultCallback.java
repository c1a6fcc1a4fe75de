/*
 * Receives a decoded code from the album-image decoder once the loading dialog is gone.
 */
package com.meituan.android.scan.constract;

import com.meituan.android.edfu.mbar.util.DecodeResult;

public interface ScanResultCallback extends ScanContract {
    void handleDecodeResult(DecodeResult result);
}
