/*
 * Looks up X.509 certificates by key from a single lazily created shared instance that holds two
 * concurrent maps. The constructor, getCertificate and getInstance each first ask PatchProxy
 * whether a replacement is registered for their numeric id. If one is, its result is returned and
 * the body is skipped. getInstance hands out the object built by the factory's create().
 * getCertificate reads only certificateCache and returns null when the key is empty or absent, or
 * when the lookup throws.
 */
package com.meituan.android.bizpaysdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;

public class CertificateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LazyHolder<CertificateHelper> factory;
    public ConcurrentHashMap<String, X509Certificate> certificates;
    public ConcurrentHashMap<String, X509Certificate> certificateCache;
    static {
        PaladinFacade.recordId(-183986045122681253L);
        // The factory's create() is the only place the shared instance is constructed, and
        // getInstance obtains it through factory.get().
        factory = new LazyHolder<CertificateHelper>() {
            @Override
            public CertificateHelper create() {
                return new CertificateHelper();
            }
        };
    }
    public CertificateHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CertificateHelper.changeQuickRedirect;
        // When PatchProxy handles the constructor, the body returns early and neither map is
        // created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 22924)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 22924);
            return;
        }
        this.certificates = new ConcurrentHashMap<>();
        this.certificateCache = new ConcurrentHashMap<>();
    }
    @NonNull
    public X509Certificate getCertificate(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = CertificateHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1084573)) {
            return (X509Certificate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1084573);
        }
        try {
            // A null or empty key skips the lookup and falls through to the null return; otherwise
            // containsKey is checked before get.
            if (!TextUtils.isEmpty(key) && certificateCache.containsKey(key)) {
                return certificateCache.get(key);
            }
        } catch (Throwable e) {
            // Any throwable during the lookup is logged at info level, and the method then returns
            // null.
            Log.i("MTBizPayCertHelper", e.getLocalizedMessage());
        }
        return null;
    }
    public static CertificateHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CertificateHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9434642)) {
            return (CertificateHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9434642);
        }
        return factory.get();
    }
}
