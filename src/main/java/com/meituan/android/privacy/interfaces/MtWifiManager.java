/*
 * Two Wi-Fi identity reads: the MAC address and the current connection info.
 */
package com.meituan.android.privacy.interfaces;

import android.net.wifi.WifiInfo;

/** WifiManager reads that go through the privacy layer. */
public interface MtWifiManager {
    String getMacAddress();

    WifiInfo getConnectionInfo();
}
