/*
 * Holds a string error code and a message; two codes are predefined as constants. Both fields are
 * public and mutable.
 */
package com.meituan.android.mrn.prefetch;

import android.support.annotation.Keep;

@Keep
public class Error {
    public static final String NO_PREFETCH = "-1";
    public static final String REQUEST_FAIL = "-2";//请求失败

    public String code;
    public String message;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
