/*
 * Wraps the system WifiManager, obtained through the application context, and turns failures into
 * empty answers. Connection info is null when there is no manager or the caller lacks permission,
 * and the MAC read gives an empty string when there is no connection info.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;

/** WifiManager reads; the platform hides the real MAC address from apps, so that read gives what it gives. */
@SuppressLint("MissingPermission")
public class PrivacyWifiManager implements MtWifiManager {
    private final WifiManager manager;
    private final String token;

    public PrivacyWifiManager(Context context, String token) {
        // A null context leaves manager null, so every read here returns an empty answer.
        this.manager = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.token = token;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        try {
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
