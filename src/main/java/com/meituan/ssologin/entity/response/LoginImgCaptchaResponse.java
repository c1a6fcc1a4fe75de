/*
 * Holds a reply code and a data object whose only field is a captcha string; unlike the IAM
 * variant it carries no message and no error object.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class LoginImgCaptchaResponse {
    public int code;
    public LoginImgCaptchaData data;

    public int getCode() {
        return code;
    }

    public LoginImgCaptchaData getData() {
        return data;
    }

    public static class LoginImgCaptchaData {
        public String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
