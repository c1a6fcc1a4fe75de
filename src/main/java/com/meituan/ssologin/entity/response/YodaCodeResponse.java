/*
 * Holds a reply code and message plus a nested YodaCodeData whose only field is requestCode, so a
 * reader must check data for null before reaching it.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON). */
public class YodaCodeResponse {
    public int code;
    public String msg;
    public YodaCodeData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public YodaCodeData getData() {
        return data;
    }

    public static class YodaCodeData {
        public String requestCode;

        public String getRequestCode() {
            return requestCode;
        }
    }
}
