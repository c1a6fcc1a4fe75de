/*
 * Host-supplied environment values, read by RecceManager's getters, which return a placeholder
 * string when no provider has been set.
 */
package com.meituan.android.recce;

import java.util.List;

public interface AppEnvProvider {
    List<String> getAllowedHosts();

    String getAppChannel();

    String getAppFlavor();

    String getAppName();

    String getAppVersion();

    String getCityId();

    String getDeviceId();

    String getLatitude();

    String getLongitude();

    String getNetworkType();

    String getUserId();

    String getUserToken();
}
