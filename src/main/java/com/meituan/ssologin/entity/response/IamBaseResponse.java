/*
 * ResetPasswordPresenter counts a reply as a success only when error is null, whatever status
 * says, and otherwise shows the error's message.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class IamBaseResponse {
    public int status;
    public IamBaseError error;

    public int getStatus() {
        return status;
    }

    public IamBaseError getError() {
        return error;
    }

    public static class IamBaseError {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
