/*
 * Requests a mobile login page sends out: SMS code, voice code, captcha login.
 */
package com.meituan.epassport.base.login;

public interface MobileLoginListener {
    void sendSmsCode(int interCode, String mobile);

    void sendVoiceCode(int interCode, String mobile);

    void login(int interCode, String mobile, String captcha, String sceneType);
}
