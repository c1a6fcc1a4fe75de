/*
 * Declares three submission entry points that share a login name and find category and differ in
 * the identity details they carry: legal-person details with phone and code, legal-person name and
 * number only, or none.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

public interface VerificationSubmitter {
    void submitLegalPersonDetails(
            String loginName,
            String findCategory,
            String legalPersonVerifyCode,
            String legalPersonPhone,
            String legalPersonName,
            String legalPersonNumber);

    void submitLegalPersonVerification(
            String loginName,
            String findCategory,
            String legalPersonName,
            String legalPersonNumber
    );

    void submitAccountVerification(
            String loginName,
            String findCategory
    );
}
