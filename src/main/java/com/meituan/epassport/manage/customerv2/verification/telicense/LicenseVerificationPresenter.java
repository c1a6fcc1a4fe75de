package com.meituan.epassport.manage.customerv2.verification.telicense;

public interface LicenseVerificationPresenter {
    /**
     * Queries authorization status for the given QR code sequence.
     */
    void checkQrCodeStatus(String businessSequence);

    /**
     * Arguments are account id then find category.
     */
    void launchAuthorization(String customerAccountId, String findCategory);

    /**
     * Arguments are account id, find category and the previous QR code sequence.
     */
    void refreshQrCode(String customerAccountId, String findCategory, String businessSequence);
}
