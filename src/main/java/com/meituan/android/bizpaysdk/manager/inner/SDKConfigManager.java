/*
 * Single holder of the config delegate that BizPayManager reads. setSdkConfig stores a full config
 * as it is, while setLiteConfig wraps a lite config in LiteConfigAdapter; each replaces the
 * previous config, and a null lite config clears it. The adapter forwards each getter to the lite
 * config on every call, so values are read when asked, not when wrapped.
 */
package com.meituan.android.bizpaysdk.manager.inner;

import android.app.Application;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayLiteConfigDelegate;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the host's SDK configuration. A lite config from liteInit is widened to the full config;
 * the values the lite config lacks are left null so the SDK's own defaults apply.
 */
public final class SDKConfigManager {
    public static final SDKConfigManager INSTANCE = new SDKConfigManager();

    /**
     * Volatile so a config set on one thread is seen by readers on others.
     */
    private volatile MTBizPayConfigDelegate sdkConfig;

    private SDKConfigManager() {
    }

    public MTBizPayConfigDelegate getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(MTBizPayConfigDelegate config) {
        sdkConfig = config;
    }

    public void setLiteConfig(MTBizPayLiteConfigDelegate lite) {
        // Each call makes a new adapter; no earlier adapter is reused.
        sdkConfig = lite == null ? null : new LiteConfigAdapter(lite);
    }

    /** Full config view over a lite config. */
    static final class LiteConfigAdapter implements MTBizPayConfigDelegate {
        /**
         * Never null, because setLiteConfig only builds an adapter for a non-null lite config.
         */
        private final MTBizPayLiteConfigDelegate lite;

        LiteConfigAdapter(MTBizPayLiteConfigDelegate lite) {
            this.lite = lite;
        }

        @Override public Application getApplication() { return lite.getApplication(); }
        @Override public String getAppVersion() { return lite.getAppVersion(); }
        @Override public String getEnvironment() { return lite.getEnvironment(); }
        @Override public int getAppId() { return lite.getAppId(); }
        @Override public String getAppFlavor() { return lite.getAppFlavor(); }
        @Override public String getAppName() { return lite.getAppName(); }
        @Override public String getAppChannel() { return lite.getAppChannel(); }
        @Override public String getUserToken() { return lite.getUserToken(); }
        @Override public String getUserId() { return lite.getUserId(); }
        @Override public String getUnionId() { return lite.getUnionId(); }
        @Override public String getCityId() { return lite.getCityId(); }
        @Override public String getLatitude() { return lite.getLatitude(); }
        @Override public String getLongitude() { return lite.getLongitude(); }
        /**
         * getClientId, getWebSite, the NB platform, open type, source, color and show-nav getters,
         * and getLoginType answer null without asking the lite config.
         */
        @Override public String getClientId() { return null; }
        @Override public String getWechatKey() { return lite.getWechatKey(); }
        @Override public boolean isDebug() { return lite.isDebug(); }
        @Override public List<HttpCookie> getHttpCookies() { return lite.getHttpCookies(); }
        @Override public String getDebugPayHost() { return lite.getDebugPayHost(); }
        @Override public int getCashierResourceLoadConfig() { return lite.getCashierResourceLoadConfig(); }
        @Override public String getWebSite() { return null; }
        @Override public HashMap<String, String> getCustomParameters() { return lite.getCustomParameters(); }
        @Override public String getNBPlatform() { return null; }
        @Override public String getNBOpenType() { return null; }
        /**
         * The NB UUID reuses the lite config's union id.
         */
        @Override public String getNBUUID() { return lite.getUnionId(); }
        @Override public String getNBSource() { return null; }
        @Override public String getNBApp() { return lite.getNBApp(); }
        @Override public String getNBAppVersion() { return lite.getNBAppVersion(); }
        @Override public String getNBColor() { return null; }
        @Override public String getNBShowNav() { return null; }
        @Override public String getNBCustomParams() { return lite.getNBCustomParams(); }
        /**
         * Both JavaScript hooks return null for every url.
         */
        @Override public MTBizPaySDKEvalJavaScriptParam getJavaScriptString(String url) { return null; }
        @Override public MTBizPaySDKAddJavaScriptInterfaceParam getJavaScriptInterface(String url) { return null; }
        @Override public String getLoginType() { return null; }
    }
}
