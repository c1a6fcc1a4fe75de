/*
 * Guards a system call behind privacy permission ids, checked by a PrivacyPermissionGuard against
 * the PrivacyCenter application. Optionally keeps the call's result per key and tag for TTL_MS.
 * Permissions are checked on every call, cache hits included, so a revoked permission also stops
 * cached answers.
 */
package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.impl.PrivacyCenter;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.def.PrivacyPermissionGuard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a privacy-sensitive system call only when the caller holds the named permissions, and
 * (when asked) reuses its result for a short while so repeated queries do not hit the system.
 */
public class FunctionCache {
    /**
     * An entry stored at 5000 ms is served through 5999; at 6000 the call runs again.
     */
    public static final long TTL_MS = 1000;

    /** The system call to run. */
    public interface CacheCall<T> {
        T call();
    }

    private static final class Entry {
        final Object value;
        final long time;

        Entry(Object value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final PrivacyPermissionGuard guard = new PrivacyPermissionGuard();

    /** The call's result, or null when a permission is missing (or the call failed). */
    @SuppressWarnings("unchecked")
    public <T> T callWithPermissionCheck(String key, String tag, String[] permissions, CacheCall<T> call, boolean useCache) {
        Context context = PrivacyCenter.getApplication();
        // Without an application context, any required permission means no answer. With none
        // required, the call proceeds unchecked.
        if (context == null && permissions != null && permissions.length > 0) {
            return null;
        }
        if (context != null && permissions != null) {
            for (String p : permissions) {
                // Each entry may be a privacy id or a raw Android permission name, and any one not
                // granted returns null.
                if (guard.checkPermission(context, p, tag) != IPermissionGuard.GRANTED) {
                    return null;
                }
            }
        }
        // The same key with different tags is cached separately.
        String cacheKey = key + "#" + tag;
        long now = System.currentTimeMillis();
        if (useCache) {
            Entry e = entries.get(cacheKey);
            if (e != null && now - e.time < TTL_MS) {
                return (T) e.value;
            }
        }
        T value;
        try {
            // Only SecurityException is caught, and its null is not cached; other exceptions reach
            // the caller.
            value = call.call();
        } catch (SecurityException e) {
            return null;
        }
        if (useCache) {
            // A null result is cached like any other value, so it is also reused within the TTL.
            entries.put(cacheKey, new Entry(value, now));
        }
        return value;
    }
}
