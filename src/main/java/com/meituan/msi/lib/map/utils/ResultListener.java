/*
 * Gives, in milliseconds, the start time used to time the bridge calls that create map views.
 */
package com.meituan.msi.lib.map.utils;

import com.meituan.msi.api.ApiRequest;

/** Timing of the bridge calls that make map views. */
public class ResultListener {

    /** When the call reached the native side; now when there is no request. */
    public static long getStartTime(ApiRequest<?> request) {
        // A native start time of 0 counts as unset, and the current time is used instead.
        return request == null || request.getNativeStartTime() == 0 ? System.currentTimeMillis() : request.getNativeStartTime();
    }
}
