/*
 * Holds only the numeric code and message of the server's reply, with plain getters.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class CheckCaptchaResponse {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
