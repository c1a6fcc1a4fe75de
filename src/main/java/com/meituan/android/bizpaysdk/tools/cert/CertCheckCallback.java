/*
 * Receives a server's certificate chain, auth type and host during TLS checks.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import java.security.cert.X509Certificate;

public interface CertCheckCallback {
    void onServerCertificateCheck(X509Certificate[] chain, String authType, String host);
}
