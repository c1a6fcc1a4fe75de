/*
 * Gson target for a verification server reply. A non-null error makes RetrofitNetworkFactory
 * report the request as failed.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/** A verification server reply: its data, or the error when the request failed. */
@Keep
public class YodaResult {
    public Map<String, Object> data;
    public Error error;
}
