/*
 * Generic holder whose getters only read the public fields back, so code and message are exactly
 * what was stored; @Keep keeps the names through shrinking.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

/** Answer of the effect server: code 0 on success, a message, and the result. */
@Keep
public class BaseResult<T> {
    public int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
