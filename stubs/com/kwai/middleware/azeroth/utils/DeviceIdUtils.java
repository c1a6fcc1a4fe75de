// Stand-in for the Kuaishou azeroth middleware (no registry serves it): device id.
package com.kwai.middleware.azeroth.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : "ANDROID_" + id;
    }
}
