/*
 * Writes a named login cookie into the Android WebView cookie store for the SSO host, through one
 * lazily created shared CookieHelper. renewSsoidCookie computes an expiry from the current time,
 * picks the https or http origin from the configured SSO URL, stores the encoded value and then
 * flushes the store.
 */
package com.meituan.ssologin.utils.business;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.meituan.android.cookiemanager.utils.CookieUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.utils.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class CookieHelper {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static CookieHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1694739585341299067L);
    }

    public static CookieHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,4499397)){
            return (CookieHelper) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,4499397);
        }
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) {
                    instance = new CookieHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 种cookie
     */
    public void renewSsoidCookie(long cookieExpireSeconds, String cookieName, String cookieValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(cookieExpireSeconds), cookieName, cookieValue}, this, changeQuickRedirect, 7327372)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cookieExpireSeconds), cookieName, cookieValue}, this, changeQuickRedirect, 7327372);
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Expiry is now plus the given seconds in long arithmetic, e.g. 3600 gives a date one
            // hour ahead, formatted for the Expires attribute.
            String endPoint = CookieUtils.formatExpires(new Date(System.currentTimeMillis() + (cookieExpireSeconds * 1000)));
            // Set for the scheme the SSO pages use: Secure on https; the test environments serve them over plain http.
            final boolean secure = ServerConfigHolder.config.getSsoUrl().startsWith("https://");
            // URL-encoding the value as UTF-8 keeps characters such as ';' or '=' from breaking
            // the cookie syntax; the callback only logs whether the store accepted it.
            cookieManager.setCookie((secure ? "https://" : "http://") + ServerConfigHolder.config.getSsoHost(), cookieName + "=" + URLEncoder.encode(cookieValue, "UTF-8") + ";Expires=" + endPoint + (secure ? ";Secure" : ""), new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    LogUtils2.logWithTag("CookieHelper", "renewalSsoid " + (secure ? "https" : "http") + " setCookie  = " + aBoolean);
                }
            });
            // flush moves the in-memory cookies to persistent storage so they outlive the process.
            cookieManager.flush();
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this exception; it is logged and no cookie is set.
            LogUtils2.logException(e);
        }
    }
}
