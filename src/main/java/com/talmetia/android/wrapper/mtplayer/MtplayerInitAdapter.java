/*
 * Starts the live player core with a debug flag and a LiveInfoProvider backed by the device, user
 * and city property stores, which are fetched once before init. The app id is fixed from the
 * injected catAppId, while UUID, city name and user id are read from the stores on each call, so
 * later changes to those stores show through.
 */
package com.talmetia.android.wrapper.mtplayer;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.sankuai.meituan.mtlive.core.LiveConfig;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtlive.core.LiveInfoProvider;

public class MtplayerInitAdapter {
    @Init(id = "mtplayer.init")
    public static void init(Application application, @AutoWired(id = "debug", propArea = "build", propKey = "debug") boolean debug, @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") final int appId) {
        // These are captured as finals for the anonymous provider, and each lookup must return a
        // store because the provider calls get on them without a null check.
        final PropertyStore device = TalmeTiaProxy.INSTANCE.getService("device");
        final PropertyStore user = TalmeTiaProxy.INSTANCE.getService("user");
        final PropertyStore city = TalmeTiaProxy.INSTANCE.getService("city");
        LiveCore.getInstance().init(application.getApplicationContext(), new LiveConfig.Builder().setDebug(debug).setInfoProvider(new LiveInfoProvider() {
            @Override
            public String getUUID() {
                return device.get("uuid", "");
            }

            @Override
            public String getCityName() {
                return city.get("cityName", "");
            }

            @Override
            public int getAppId() {
                return appId;
            }

            @Override
            public String getUserId() {
                return user.get("userId", "");
            }
        }).build());
    }

}
