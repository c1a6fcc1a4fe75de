/*
 * Shapes an IAM reply as a status, an error object with a code and message, and a data object
 * whose only field is captcha.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class IamImgCaptchaResponse {
    public int status;
    public IamImgCaptchaError error;
    public IamImgCaptchaData data;

    public int getStatus() {
        return status;
    }

    public IamImgCaptchaError getError() {
        return error;
    }

    public IamImgCaptchaData getData() {
        return data;
    }

    public static class IamImgCaptchaData {
        public String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }

    /**
     * Matches IamBaseResponse.IamBaseError field for field but is a separate type, so one cannot
     * be used in place of the other.
     */
    public static class IamImgCaptchaError {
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
