/*
 * Wires the MSC runtime into the host app as one annotated init step that runs after the listed
 * steps, in the main and :mscMiniApp0 processes. It first makes sure the MSI environment has the
 * application, then registers an environment-info provider, an optional location deny limit, a
 * city controller and a user center with MSCEnvHelper. Values injected as parameters are fixed at
 * init time. Values looked up in the property stores are read again on every call, so later
 * changes to uuid, user, channel, city or token are seen.
 */
package com.talmetia.android.wrapper.msc;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.extern.CityController;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.MSCUserCenter;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msi.MsiEnvironment;

public class MSCInitAdapter {

    @Init(id = "msc.init",
            dependsInitIds = {"statistics.init",  "BabelTask", "logan.init", "crash.init", "ddd.init", "msi.init"},
            onlyRunOnProcess = {"main", ":mscMiniApp0"},
            supportMultipleProcess = true)
    public static void init(final Application application,
                            @AutoWired(propArea = "build", propKey = "debug", id = "debug") final boolean debug,
                            @AutoWired(id = "mscAppCode", appSupplyOnlyName = "mscAppCode") final String appCode, //小程序后台绑定的 AppCode
                            @AutoWired(propArea = "service", propKey = "ddAppName", id = "ddAppName") final String appName,
                            @AutoWired(propArea = "service", propKey = "appId", id = "appId") final String appId,
                            @AutoWired(optional = true, propArea = "service", propKey = "appIdDebug", id = "appIdDebug") final String appIdDebug,
                            @AutoWired(propArea = "build", propKey = "versionCode", id = "versionCode") final int versionCode,
                            @AutoWired(propArea = "build", propKey = "versionName", id = "versionName") final String versionName,
                            @AutoWired(optional = true, propArea = "service", propKey = "wxAppId", id = "wxAppId") final String wxAppId,
                            @AutoWired(id = "mscAliasAppName", appSupplyOnlyName = "mscAliasAppName", optional = true) final String aliasAppName,
                            @AutoWired(id = "knbOpenUrl", appSupplyOnlyName = "knbOpenUrl") final String knbOpenUrl,
                            @AutoWired(id = "enableLimitLocationCount", appSupplyOnlyName = "enableLimitLocationCount",optional = true) final boolean enableLimitLocationCount) {
        // msi.init is a dependency, but its own process list does not include :mscMiniApp0, so in
        // that process MsiEnvironment may still be uninitialized here; the check avoids
        // initializing it a second time in main, where msi.init has already run.
        if (!MsiEnvironment.isInitialized()) {
            MsiEnvironment.initApplication(application);
        }
        // The stores are looked up once and captured by the provider below, which queries them
        // lazily on each getter call rather than copying values now.
        final PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        final PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
        final PropertyStore buildStore = TalmeTiaProxy.INSTANCE.getService("build");
        final PropertyStore serviceStore = TalmeTiaProxy.INSTANCE.getService("service");
        // The provider mixes two sources: captured parameters (app code, name, versions, ids, KNB
        // scheme, debug) and live store reads (uuid, user id, build number, channel, cat app id).
        MSCEnvHelper.init(new IEnvInfo() {

            @Override
            public Context getApplicationContext() {
                return application.getApplicationContext();
            }

            @Override
            public String getUUID() {
                // Each store read passes a default, so a missing key yields "" rather than
                // failing.
                return deviceStore.get("uuid", "");
            }

            @Override
            public String getUserID() {
                return userStore.get("userId", "");
            }

            @Override
            public String getBuildNumber() {
                return buildStore.get("buildNum", "");
            }

            @Override
            public String getAppCode() {
                return appCode;
            }

            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public String getAppID() {
                // With debug true and appIdDebug "abc", "abc" is returned; if appIdDebug is null
                // or empty, or the build is not debug, appId is returned.
                if (debug && !TextUtils.isEmpty(appIdDebug)) {
                    return appIdDebug;
                }
                return appId;
            }

            @Override
            public String getAppVersionName() {
                return versionName;
            }

            @Override
            public int getAppVersionCode() {
                return versionCode;
            }

            @Override
            public String getAliasAppName() {
                return aliasAppName;
            }

            @Override
            public String getChannel() {
                return buildStore.get("channel", "");
            }

            @Override
            public int getMobileAppId() {
                // Returns 0 when no catAppId is stored.
                return serviceStore.get("catAppId", 0);
            }

            @Override
            public String getWXAppId() {
                return wxAppId;
            }

            @Override
            public String getKNBHostScheme() {
                return knbOpenUrl;
            }

            @Override
            public boolean isProdEnv() {
                // Production is simply the inverse of the build's debug flag, so every debug build
                // counts as non-production.
                return !debug;
            }
        });

        // The limit comes from MSCConfig only when the app opts in; otherwise PermissionModule's
        // deny count is left untouched.
        if(enableLimitLocationCount) {
            PermissionModule.setMaxDenyCount(MSCConfig.getLocationLimitCount());
        }

        // The city store is fetched when this controller is built, and cityId is read on each
        // call, giving -1 when none is stored.
        MSCEnvHelper.setCityController(new CityController() {

            public final PropertyStore store = TalmeTiaProxy.INSTANCE.getService("city");

            @Override
            public long getCityId() {
                return store.get("cityId", -1L);
            }
        });

        MSCEnvHelper.setMSCUserCenter(new MSCUserCenter() {
            // This store is fetched separately from userStore above, when the user center object
            // is built.
            public final PropertyStore store = TalmeTiaProxy.INSTANCE.getService("user");
            // The token as it was when this object was built; getToken and isLoggedIn read the
            // store on each call, so a later login or logout is seen.
            public final String token = store.get("token", "");

            @Override
            public String getToken() {
                // Reading the store each time means a token written after init is returned without
                // re-registering.
                return store.get("token", "");
            }

            @Override
            public boolean isLoggedIn() {
                // Logged in means only that a non-empty token is currently stored.
                return !TextUtils.isEmpty(getToken());
            }
        });

    }

}
