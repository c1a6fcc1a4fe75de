package com.sankuai.meituan.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity-launch interceptor registered with IntentInterceptors: intercept sees each launch whose intent data starts
 * with one of the prefixes from getPrefixes (every launch when it is empty) and returns true to consume it.
 */
public abstract class IntentInterceptor {
    public abstract boolean intercept(Context context, Intent intent, int requestCode, Bundle options);

    public abstract String[] getPrefixes();

    /** Whether this interceptor applies to the intent. */
    public final boolean matches(Intent intent) {
        String[] prefixes = getPrefixes();
        // A null or empty prefix array matches every intent, even one with no data.
        if (prefixes == null || prefixes.length == 0) {
            return true;
        }
        String data = intent.getDataString();
        // With prefixes set, an intent without data never matches; null entries in the array are
        // skipped.
        if (data == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && data.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
