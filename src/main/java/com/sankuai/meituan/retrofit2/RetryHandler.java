/*
 * Declares one boolean decision given the call, its response and its callback.
 */
package com.sankuai.meituan.retrofit2;

public interface RetryHandler {

    boolean shouldRetry(Call call, Response response, ResponseCallback callback);
}
