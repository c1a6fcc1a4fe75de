/*
 * Lets the host app supply the version, city, app id and Wechat key.
 */
package com.meituan.android.cashier.bridge;

public interface AppInfoProvider {

    String getAppVersion();

    String getCityId();

    String getAppId();

    String getWechatKey();
}
