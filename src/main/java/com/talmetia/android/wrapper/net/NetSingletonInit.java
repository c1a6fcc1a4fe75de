/*
 * Sets up the shared raw call factory at appAttach. It records the current network state into the
 * runtime store and registers a receiver that records it again on each connectivity change. It
 * then passes a NetAppInfo whose getters read the build, user, device, city, location and runtime
 * stores. Each store is fetched once and captured, but read fresh on every call, so values set
 * after init are still returned; a missing store yields "", -1 or null.
 */
package com.talmetia.android.wrapper.net;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;
import android.content.IntentFilter;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.sankuai.meituan.kernel.net.NetAppInfo;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

public class NetSingletonInit {
    /**
     * One of the listed dependencies is mtguard.init, the id declared on MTGuardInitAdapter.init;
     * the other is serviceloader.setup.
     */
    @Init(id = "netsingleton.init", dependsInitIds = {"serviceloader.setup", "mtguard.init"}, priority = 2000, runStage = "appAttach", supportMultipleProcess = true)
    public static void init(Application application, @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") final int catAppId, @AutoWired(id = "debug", propArea = "build", propKey = "debug", optional = true) final boolean debug) {
        final PropertyStore build = TalmeTiaProxy.INSTANCE.getService("build");
        final PropertyStore user = TalmeTiaProxy.INSTANCE.getService("user");
        final PropertyStore device = TalmeTiaProxy.INSTANCE.getService("device");
        final PropertyStore city = TalmeTiaProxy.INSTANCE.getService("city");
        final PropertyStore location = TalmeTiaProxy.INSTANCE.getService("location");
        final PropertyStore runtime = TalmeTiaProxy.INSTANCE.getService("runtime");
        // The state is recorded once up front so the runtime store holds network values before the
        // first connectivity broadcast arrives.
        NetworkChangeReceiver.recordNetworkState(application);
        IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        application.registerReceiver(new NetworkChangeReceiver(), mIntentFilter);
        // catAppId and debug come from the injected parameters, so the provider reports the values
        // given at init rather than re-reading them from the stores.
        RawCallFactorySingleton.init(application, new INetFactoryImpl(), new NetAppInfo() {
            // user token
            @Override
            public String getToken() {
                return user == null ? "" : user.get("token", "");
            }

            // debug flag
            @Override
            public boolean isDebug() {
                return debug;
            }

            // utm campaign
            @Override
            public String getUtmCampaign() {
                return runtime == null ? "" : runtime.get("utmCampaign", "");
            }

            // version code
            @Override
            public int getVersionCode() {
                // -1 stands for an unknown version code, both when the build store is missing and
                // when it has no versionCode.
                return build == null ? -1 : build.get("versionCode", -1);
            }

            // device id
            @Override
            public String getDeviceId() {
                return device == null ? "" : device.get("deviceId", "");
            }

            // channel
            @Override
            public String getChannel() {
                return build == null ? "" : build.get("channel", "");
            }

            // city id, preferring the located city
            @Override
            public long getCityId() {
                if (city == null) {
                    return -1;
                }
                // The located city takes priority: with locateCityId 10 and cityId 1 this returns
                // 10, but with locateCityId still -1 and cityId 1 it returns 1; -1 overall means
                // neither is known.
                long locateCityId = city.get("locateCityId", -1L);
                if (locateCityId != -1) {
                    return locateCityId;
                }
                return city.get("cityId", -1L);
            }

            // current location
            @Override
            public MtLocation getLocation() {
                // This returns null rather than a placeholder when there is no location store or
                // no stored location.
                return location == null ? null : location.get("location", null);
            }

            // user id
            @Override
            public long getUserId() {
                if (user == null) {
                    return -1;
                }
                try {
                    // userId is kept as a string, so "12345" parses to 12345, while any
                    // non-numeric or unparseable value is caught and reported as -1, the same as
                    // having no user store.
                    return Long.parseLong(user.get("userId", "-1"));
                } catch (Throwable e) {
                    return -1;
                }
            }

            // cat app id
            @Override
            public int getCatAppId() {
                return catAppId;
            }

            // page name
            @Override
            public String getPageName() {
                return runtime == null ? "" : runtime.get("pageName", "");
            }

            // uuid
            @Override
            public String getUuid() {
                return device == null ? "" : device.get("uuid", "");
            }

            // session id
            @Override
            public String getSessionId() {
                return runtime == null ? "" : runtime.get("sessionId", "");
            }

            // version name
            @Override
            public String getVersionName() {
                return build == null ? "" : build.get("versionName", "");
            }
        });
    }
}
