package com.meituan.epassport.manage.customerv2.verification.telicense;

public interface LicenseVerificationPresenter {
    /**
     * Queries authorization status for the given QR code sequence.
     */
    void checkQrCodeStatus(String str);

    /**
     * Arguments are account id then verify token.
     */
    void launchAuthorization(String str, String str2);

    /**
     * Arguments are account id, verify token and the previous QR code sequence.
     */
    void refreshQrCode(String str, String str2, String str3);
}
