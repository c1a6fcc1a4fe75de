package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Loads configuration for the given app key and reports it through the callback.
 */
public interface IConfigInit {

    interface ConfigCallback {
        void onResult(DnsConfig.InitListener config);
    }

    /**
     * @param appContext application context
     * @param appkey   app key
     * @param callback callback
     */
    void init(Context appContext, String appkey, ConfigCallback callback);
}
