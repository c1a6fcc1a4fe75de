/*
 * Implements an X509TrustManager that first hands each server certificate chain, its auth type and
 * the host name given at construction to a CertCheckCallback. It then passes the chain to the
 * platform's default trust manager, whose exception is what rejects a chain. Client checks are
 * only logged. Each method first asks PatchProxy whether a replacement is registered and, if so,
 * runs that instead and returns.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CallbackTrustManager implements X509TrustManager {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5988953296932660249L);
    }

    /**
     * Notified on each server check; when null, checkServerTrusted skips the notification and goes
     * straight to default validation.
     */
    public CertCheckCallback listener;
    //主机名
    public String hostName;

    /**
     * Stores the callback and host, so every later checkServerTrusted call reports this same host.
     */
    public CallbackTrustManager(CertCheckCallback listener,String hostName) {
        if (PatchProxy.isSupport(new Object[]{listener, hostName}, this, changeQuickRedirect, 1214855)) {
            PatchProxy.accessDispatch(new Object[]{listener, hostName}, this, changeQuickRedirect, 1214855);
            return;
        }
        this.listener = listener;
        this.hostName = hostName;
        init();
    }

    public final void init() {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (PatchProxy.isSupport(new Object[]{chain, authType}, this, changeQuickRedirect, 11324829)) {
            PatchProxy.accessDispatch(new Object[]{chain, authType}, this, changeQuickRedirect, 11324829);
            return;
        }
        BizPayLogger.info("checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (PatchProxy.isSupport(new Object[]{chain, authType}, this, changeQuickRedirect, 16723988)) {
            PatchProxy.accessDispatch(new Object[]{chain, authType}, this, changeQuickRedirect, 16723988);
            return;
        }
        // Any Throwable from logging or the callback is caught and logged, including the one from
        // reading the length of a null chain, so a failing listener cannot abort the handshake.
        try {
            BizPayLogger.info("checkServerTrusted,{0},{1}", chain.length, authType);
            if (listener != null) {
                listener.onServerCertificateCheck(chain, authType,hostName);
            }
        } catch (Throwable ex) {
            BizPayLogger.info("MyX509TrustManager:{0}", ex);
        }
        // 使用系统默认的校验，拒绝不受信任的证书链
        if (chain != null && chain.length > 0 && authType != null && authType.length() > 0) {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Builds a fresh TrustManagerFactory on each call with a null KeyStore, so it uses the
     * system's default trust store, and returns its first X509TrustManager; factory errors and a
     * missing X509 manager both surface as CertificateException.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    //region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //endregion
}
