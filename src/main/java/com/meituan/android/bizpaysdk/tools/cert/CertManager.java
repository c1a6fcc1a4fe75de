/*
 * Singleton that turns a failing url into a host and logs both as a warning.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;

/**
 * Receives certificate failures of the cashier web view and logs the failing host.
 */
public final class CertManager {
    public static final CertManager INSTANCE = new CertManager();

    private CertManager() {
    }

    public void onSslError(String url) {
        // A null or empty url gives a null host without parsing, and a url with no host part also
        // gives null.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        BizPayLogger.logWarn("CertManager, ssl error, host:{0}, url:{1}", host, url);
    }
}
