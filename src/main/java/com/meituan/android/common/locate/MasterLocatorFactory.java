/*
 * The hook through which the process gets its master locator from a context, an HTTP client, an
 * auth key and a source id.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Builds the process's master locator. */
public interface MasterLocatorFactory {
    LocationManager createMasterLocator(Context context, OkHttpClient client, String authKey, int from);
}
