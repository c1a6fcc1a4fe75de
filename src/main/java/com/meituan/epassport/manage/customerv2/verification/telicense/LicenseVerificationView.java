/*
 * Extends ActivityHost and ErrorCallback with callbacks for an unauthorized license, a QR code
 * error and a QR code refresh.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customerv2.verification.ErrorCallback;

public interface LicenseVerificationView extends ActivityHost, ErrorCallback {
    void onLicenseNotAuthorized(Throwable throwable);

    void onQrCodeError(Throwable throwable);

    void onRefreshQrCode();
}
