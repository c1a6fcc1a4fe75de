/*
 * Gson target for a response envelope; the interceptor reads only code and message.
 */
package com.rentenia.android.network.interceptor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResWithoutData implements Serializable {
    public int status = 0;
    public int code = 0;
    public String message = "";
}
