/*
 * Supplies the TLS pieces for network requests: one shared strict hostname verifier, and a socket
 * factory built on each call. That factory's trust manager is loaded from the asset named by the
 * GrsApp brand prefix (with "/") followed by "grs_sp.bks".
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.meituan.android.paladin.PaladinFacade;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class SslFactoryProvider {

    private static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Any I/O, algorithm or key-management failure is rethrown as AssertionError, so a
            // call that returns normally hands back a constructed factory.
            InputStream inputStream = context.getAssets().open(PaladinFacade.recordLoadedFile(GrsApp.getInstance().getBrand("/") + "grs_sp.bks"));
            SecureX509TrustManager trustManager = new SecureX509TrustManager(inputStream, "");
            sslSocketFactory = new SecureSSLSocketFactory(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
        return sslSocketFactory;
    }
}
