/*
 * Initializes the MSI environment with an application and an info provider, in main and the four
 * miniApp processes. Debug flag, app codes and ids are captured at init time. uuid, channel and
 * user id are read from their property stores on each call, so later updates are returned. MSC
 * init relies on this step running first, or on its own fallback.
 */
package com.talmetia.android.wrapper.msi;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.provider.EnvInfoProvider;

public class MsiInitAdapter {

    @Init(
            id = "msi.init",
            onlyRunOnProcess = {"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"},
            supportMultipleProcess = true)
    public static void init(Application application,
                            @AutoWired(propArea = "build", propKey = "debug", id = "debug") final boolean debug,
                            @AutoWired(optional = true, propArea = "service", propKey = "mmpAppCode", id = "mmpAppCode") final String mmpAppCode,
                            @AutoWired(propArea = "service", propKey = "appId", id = "appId") final String appId,
                            @AutoWired(optional = true, propArea = "service", propKey = "appIdDebug", id = "appIdDebug") final String appIdDebug) {
        // Stores are captured once; each getter below queries them when called.
        final PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        final PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
        final PropertyStore buildStore = TalmeTiaProxy.INSTANCE.getService("build");

        // Only the provider is built here; when its getters are invoked is decided by
        // MsiEnvironment.
        MsiEnvironment.init(application, new EnvInfoProvider() {
            @Override
            public String getAppID() {
                // Same rule as in MSC init: a non-empty appIdDebug replaces appId, and only in
                // debug builds.
                if (debug && !TextUtils.isEmpty(appIdDebug)) {
                    return appIdDebug;
                }
                return appId;
            }

            @Override
            public String getUUID() {
                return deviceStore.get("uuid", "");
            }

            @Override
            public String getAppCode() {
                // mmpAppCode is optional, so this returns whatever was injected, without a
                // fallback.
                return mmpAppCode;
            }

            @Override
            public String getChannel() {
                return buildStore.get("channel", "");
            }

            @Override
            public String getUserId() {
                return userStore.get("userId", "");
            }

            @Override
            public boolean isDebugMode() {
                return debug;
            }
        });

    }
}
