/*
 * Holds the app context and device ID in static fields and exposes a lazily filled device-ID
 * getter. It also exposes a Cronet socket pre-connect that works only in one native Cronet state.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.kwai.middleware.azeroth.utils.DeviceIdUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.video.waynecommon.WayneLogger;
import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.meituan.cronet.nativec.CronetNativeConfig;

public class KSMediaPlayerUtils {
    private static Context appContext;
    private static String deviceId;

    /**
     * Overrides the stored ID directly. A later initialize call replaces it again.
     */
    public static void setDeviceId(String deviceId){
        KSMediaPlayerUtils.deviceId = deviceId;
    }

    @Keep
    public static String getDeviceId(){
        // An empty or null ID triggers a lookup through DeviceIdUtils using the stored context,
        // which is null until initialize has run.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceIdUtils.getDeviceId(appContext);
        }
        return deviceId;
    }

    @Keep
    public static int preConnect(String url){
        // Pre-connects only when the native Cronet state equals the MT Cronet value. It opens one
        // socket to url and returns 0, and any other state logs a message and returns -1.
        if (CronetNativeConfig.isInit() == WayneCommonInit.CronetState.STATE_MTCRONET.getValue()) {
            CronetNativeConfig.preconnectSockets(url, 1);
            WayneLogger.logInfo("WayneLivePlayer",
                    "cronetConfig, preconnectSockets: url: " + url);
            return 0;
        } else {
            WayneLogger.logInfo("WayneLivePlayer",
                    "cronetConfig, preconnectSockets, CronetNativeConfig init failed!");
            return -1;
        }
    }

    public static void initialize(Context appContext, String deviceId){
        KSMediaPlayerUtils.appContext = appContext;
        KSMediaPlayerUtils.deviceId = deviceId;
    }
}
