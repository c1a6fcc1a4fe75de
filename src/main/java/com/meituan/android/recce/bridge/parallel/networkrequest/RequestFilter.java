/*
 * Tells the form-body interceptors which requests to pass through untouched: a null request, one
 * with no body or no content type, or one of any type other than form-urlencoded.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

/**
 * Picks the requests the body interceptors leave alone: common params and encryption work on a
 * form body, so a request without one (a GET, a JSON body) goes through unchanged.
 */
public class RequestFilter {

    public static boolean shouldSkip(Request request) {
        RequestBody body = request == null ? null : request.body();
        // This is a prefix test, so "application/x-www-form-urlencoded; charset=UTF-8" still
        // counts as a form.
        return body == null || body.contentType() == null
                || !body.contentType().startsWith("application/x-www-form-urlencoded");
    }
}
