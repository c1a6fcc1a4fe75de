/*
 * Forwards app-info lookups to a static AppInfoProvider supplied by the host. Setting the provider
 * also registers CallThirdPayJsHandler as a JS handler. Until a provider is set, the getters
 * return defaults.
 */
package com.meituan.android.cashier.bridge;

import com.dianping.titans.js.JsHandlerFactory;

public class CashierBridge {

    public static AppInfoProvider provider;

    public static String getAppVersion() {
        if (provider != null) {
            return provider.getAppVersion();
        } else {
            // Unlike the other getters, a missing provider gives null here rather than an empty
            // string, so callers must check for null.
            return null;
        }
    }

    public static String getCityId() {
        if (provider != null) {
            return provider.getCityId();
        } else {
            return "";
        }
    }

    public static String getAppId() {
        if (provider != null) {
            return provider.getAppId();
        } else {
            return "";
        }
    }

    public static String getWechatKey() {
        if (provider != null) {
            return provider.getWechatKey();
        } else {
            return "";
        }
    }

    public static void setProvider(AppInfoProvider provider) {
        // Each call replaces the provider and registers the handler again under the name
        // pay.callThirdPay.
        CashierBridge.provider = provider;
        JsHandlerFactory.registerJsHandler("pay.callThirdPay", "l6cwSLzfayFjkRiYTtLkl8GA8KvGqatHi5sj5Kk1LM0HoviE4Nfl184GyAsJCwSf7akO3U+XEBu7UU/xBzsSeA==", CallThirdPayJsHandler.class);
    }


}
