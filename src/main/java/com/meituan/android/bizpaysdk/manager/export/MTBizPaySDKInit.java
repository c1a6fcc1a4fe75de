/*
 * Initialises the payment SDK once the host app reaches the homeLoaded stage. init receives the
 * application, the app id and name, and optional env, host, cookie and wxAppId values injected
 * through @AutoWired. It then fetches the city, build, device, debug, user and location property
 * stores from TalmeTiaProxy and passes MTBizPayManager.liteInit a BaseLiteConfigDelegate. Most
 * delegate getters read those stores at call time and fall back to fixed defaults when a store or
 * key is absent. appVersionName and the custom params map are computed once here and captured.
 */
package com.meituan.android.bizpaysdk.manager.export;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.BaseLiteConfigDelegate;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
public class MTBizPaySDKInit {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6573324641624366177L);
    }

    public static final String MT_BIZ_PAY_SDK_INIT = "mtbizpaysdk.init";

    public static final String KL_PARAMETER_CAT_APP_ID = "catAppId";
    public static final String KL_PARAMETER_BIZ_APP_NAME = "bizAppName";
    public static final String KL_PARAMETER_PAY_COOKIE = "payCookie";
    public static final String KL_PARAMETER_PAY_ENV = "payEnv";
    public static final String KL_PARAMETER_PAY_HOST = "payHost";
    public static final String KL_BIZ_PAY_AREA = "bizpay";
    public static final String SERVICE_PROPERTY_WX_APP_ID = "wxAppId";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional values may arrive null. getDebugPayHost and getHttpCookies turn null or unusable
     * ones into null, while getWechatKey passes wxAppId through as it is.
     */
    @Init(id = MT_BIZ_PAY_SDK_INIT, runStage = "homeLoaded")
    public static void init(final Application application,
                            @AutoWired(id = MTBizPaySDKInit.KL_PARAMETER_CAT_APP_ID, propKey = KL_PARAMETER_CAT_APP_ID, propArea = "service") final int appId,
                            @AutoWired(id = MTBizPaySDKInit.KL_PARAMETER_BIZ_APP_NAME, propKey = KL_PARAMETER_BIZ_APP_NAME, propArea = KL_BIZ_PAY_AREA) final String appName,
                            @AutoWired(id = MTBizPaySDKInit.KL_PARAMETER_PAY_ENV, optional = true, propKey = KL_PARAMETER_PAY_ENV, propArea = KL_BIZ_PAY_AREA) final String payEnv,
                            @AutoWired(id = MTBizPaySDKInit.KL_PARAMETER_PAY_HOST, optional = true, propKey = KL_PARAMETER_PAY_HOST, propArea = KL_BIZ_PAY_AREA) final String payHost,
                            @AutoWired(id = MTBizPaySDKInit.KL_PARAMETER_PAY_COOKIE, optional = true, propKey = KL_PARAMETER_PAY_COOKIE, propArea = KL_BIZ_PAY_AREA) final List<HttpCookie> payCookies,
                            @AutoWired(id = MTBizPaySDKInit.SERVICE_PROPERTY_WX_APP_ID, optional = true, propKey = SERVICE_PROPERTY_WX_APP_ID, propArea = "service") final String wxAppId) {
        // For this static method PatchProxy gets null as the target; a supported redirect replaces
        // the whole body.
        if (PatchProxy.isSupport(new Object[]{application, appId, appName, payEnv, payHost, payCookies, wxAppId}, null,
                changeQuickRedirect, 3209554)) {
            PatchProxy.accessDispatch(new Object[]{application, appId, appName, payEnv, payHost, payCookies, wxAppId}, null,
                    changeQuickRedirect, 3209554);
            return;
        }

        final TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;

        // Any of these services may be null, so each read below checks its store and falls back to
        // a default: "" for most strings, "prod" for the environment, "0" for coordinates and "-1"
        // for city and version.
        final PropertyStore cityStore = proxy.getService("city");
        final PropertyStore buildStore = proxy.getService("build");
        final PropertyStore deviceStore = proxy.getService("device");
        final PropertyStore debugStore = proxy.getService("debug");
        final PropertyStore userStore = proxy.getService("user");
        final PropertyStore locationStore = proxy.getService("location");

        // Read once here for enableDebugMode; the delegate's isDebug reads the store again each
        // time it is called.
        final boolean isDebug = buildStore != null && buildStore.get("debug", Boolean.FALSE).booleanValue();
        // The default is a Long -1, so a missing versionName reads as "-1", the same as a missing
        // store. The string is fixed here and reused for getAppVersion and getNBAppVersion.
        final String appVersionName = buildStore == null ? "-1" : String.valueOf(buildStore.get("versionName", Long.valueOf(-1L)));
        // Filled before liteInit and serialised later, on each call, by getNBCustomParams.
        final HashMap<String, String> params = new HashMap<>();

        params.put("version", appVersionName);
        params.put("sdkVersion", MTBizPayManager.INSTANCE.getSDKVersion());
        params.put("platform", "android");
        // Debug mode is set before liteInit receives the delegate.
        MTBizPayManager.INSTANCE.enableDebugMode(isDebug);
        MTBizPayManager.INSTANCE.liteInit(new BaseLiteConfigDelegate() {
            @Override
            public Application getApplication() {
                return application;
            }

            @Override
            public int getAppId() {
                return appId;
            }

            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public String getAppVersion() {
                return appVersionName;
            }

            @Override
            public String getAppChannel() {
                return buildStore != null ? buildStore.get("channel", "") : "";
            }

            @Override
            public String getAppFlavor() {
                return buildStore != null ? buildStore.get("flavor", "") : "";
            }

            @Override
            public String getLatitude() {
                // Like the other stores, locationStore may be missing.
                MtLocation location = null;
                if (locationStore != null) {
                    location = locationStore.get("location", null);
                }
                // With no store or no stored location the latitude is "0", not null.
                return location == null ? "0" : String.valueOf(location.getLatitude());
            }

            @Override
            public String getLongitude() {
                MtLocation location = null;
                if (locationStore != null) {
                    location = locationStore.get("location", null);
                }
                // Same fallback for the longitude: "0" when the store or its location is missing.
                return location == null ? "0" : String.valueOf(location.getLongitude());
            }

            @Override
            public int getCashierResourceLoadConfig() {
               return 1;
            }

            @Override
            public boolean isDebug() {
                return buildStore != null && buildStore.get("debug", Boolean.FALSE).booleanValue();
            }

            @Override
            public String getEnvironment() {
                // Takes payEnv from the debug store, and "prod" when the store or the key is
                // missing.
                return debugStore != null ? debugStore.get("payEnv", "prod") : "prod";
            }

            @Override
            public String getDebugPayHost() {
                // payHost is returned only when it is a full http or https URL; the test is
                // case-insensitive because payHost is lowercased.
                if (!TextUtils.isEmpty(payHost)) {
                    String _payHost = payHost.toLowerCase();
                    if (_payHost.startsWith("http://") || _payHost.startsWith("https://")) {
                        return payHost;
                    }
                }
                return null;
            }

            @Override
            public List<HttpCookie> getHttpCookies() {
                // An empty list is treated like a missing one and gives null.
                return payCookies != null && payCookies.size() != 0 ? payCookies : null;
            }

            @Override
            public String getUserId() {
                return userStore != null ? userStore.get("userId", "") : "";
            }

            @Override
            public String getUserToken() {
                return userStore != null ? userStore.get("token", "") : "";
            }

            @Override
            public String getUnionId() {
                return deviceStore != null ? deviceStore.get("uuid", "") : "";
            }

            @Override
            public String getCityId() {
                // A stored cityId of -1 counts as unset and falls back to locateCityId. Example:
                // cityId -1 and locateCityId 10 give "10"; cityId 5 gives "5" whatever
                // locateCityId holds; no store gives "-1".
                Long cityId = -1L;
                if (cityStore != null) {
                    Long storedCityId = cityStore.get("cityId", cityId);
                    if (-1L == storedCityId.longValue()) {
                        cityId = cityStore.get("locateCityId", cityId);
                    } else {
                        cityId = storedCityId;
                    }
                }
                return String.valueOf(cityId);

            }

            @Override
            public String getWechatKey() {
                return wxAppId;
            }

            @Override
            public String getNBApp() {
                // getNBApp and getNBAppVersion return the same appName and appVersionName as
                // getAppName and getAppVersion.
                return appName;
            }

            @Override
            public String getNBAppVersion() {
                return appVersionName;
            }

            @Override
            public String getNBCustomParams() {
                try {
                    // Example output: {"version":"-1","sdkVersion":…,"platform":"android"}, with
                    // key order following the HashMap. Any exception yields "" instead.
                    return new JSONObject(params).toString();
                } catch (Exception ex) {
                }
                return "";
            }
        });
    }
}
