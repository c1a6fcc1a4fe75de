/*
 * Creates one LocationManager per process on first use, with double-checked locking over a
 * volatile field.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Returns one master locator per process; later calls get the first one. */
public class MasterLocatorFactoryImpl implements MasterLocatorFactory {
    private static volatile LocationManager master;

    @Override
    public LocationManager createMasterLocator(Context context, OkHttpClient client, String authKey, int from) {
        // Checked on every call, even after the locator exists.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (master == null) {
            synchronized (MasterLocatorFactoryImpl.class) {
                if (master == null) {
                    // Only the first caller's client, authKey and from are used; later arguments
                    // are ignored.
                    master = new LocationManager(context, client, authKey, from);
                }
            }
        }
        return master;
    }
}
