/*
 * LoginPresenter2.send picks the screen's next step from code and shows msg for warnings and for
 * failures it does not recognise.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON) to a code request: status code and message. */
public class SendSmsCodeResponse {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
