/*
 * Reduced host-settings contract. Each of its methods also appears with the same signature in
 * MTBizPayConfigDelegate, which adds the client id, website, login type, JavaScript hooks and more
 * NB values. Neither interface extends the other. BaseLiteConfigDelegate implements this one with
 * getCustomParameters returning null.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.app.Application;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public interface MTBizPayLiteConfigDelegate {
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

    String getWechatKey();

    boolean isDebug();

    List<HttpCookie> getHttpCookies();

    String getDebugPayHost();

    int getCashierResourceLoadConfig();

    HashMap<String, String> getCustomParameters();

    String getNBApp();

    String getNBAppVersion();

    String getNBCustomParams();

}
