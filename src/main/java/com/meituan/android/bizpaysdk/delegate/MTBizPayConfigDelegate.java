/*
 * Full set of host-supplied settings for the payment code: app identity, environment and debug
 * state, user and location strings, cookies, a debug pay host and a resource-load setting. It also
 * covers extra parameters, NB-prefixed values and a login type. Unlike the lite variant, it adds
 * per-URL JavaScript parameters: script to evaluate and Java interface objects to add.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.app.Application;

import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public interface MTBizPayConfigDelegate {
    Application getApplication();

    String getAppVersion();

    String getEnvironment();

    int getAppId();

    String getAppFlavor();

    String getAppName();

    String getAppChannel();

    String getUserToken();

    String getUserId();

    String getUnionId();

    String getCityId();

    String getLatitude();

    String getLongitude();

    String getClientId();

    String getWechatKey();

    boolean isDebug();

    List<HttpCookie> getHttpCookies();

    String getDebugPayHost();

    int getCashierResourceLoadConfig();

    String getWebSite();

    HashMap<String, String> getCustomParameters();

    String getNBPlatform();

    String getNBOpenType();

    String getNBUUID();

    String getNBSource();

    String getNBApp();

    String getNBAppVersion();

    String getNBColor();

    String getNBShowNav();

    String getNBCustomParams();

    /**
     * Both JavaScript hooks take a URL, so the host can return different parameters for each
     * address it is asked about.
     */
    MTBizPaySDKEvalJavaScriptParam getJavaScriptString(String url);

    MTBizPaySDKAddJavaScriptInterfaceParam getJavaScriptInterface(String url);

    String getLoginType();
}
