/*
 * Declares the presenter calls the verification step makes: send an SMS code, verify a person, or
 * verify a legal person by code and phone.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

public interface PhoneVerificationPresenter2 {

    void sendSmsCode(String origin, String token, int regionCode, String phone);

    void verifyPerson(String origin, String token, String personName, String personId);

    void verifyLegalPerson(String origin, String token, String authCode, int regionCode, String phone, String permName, String permId);

}
