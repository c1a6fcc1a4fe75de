/*
 * Hands out the ShareNetworkFactory singleton, so share API calls take the same network path as
 * the short-url client.
 */
package com.sankuai.android.share.util;

import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/** Call factory of the share API client. */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static RetrofitRaw.RawCallFactory createCallFactory() {
        return ShareNetworkFactory.getInstance();
    }
}
