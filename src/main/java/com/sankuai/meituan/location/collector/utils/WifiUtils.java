/*
 * Reads a Wi-Fi SSID by decoding the raw octets of the platform's SSID object, reached by
 * reflection from a ScanResult or WifiInfo, using a detected charset; a missing object or any
 * failure falls back to the plain SSID string.
 */
package com.sankuai.meituan.location.collector.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.location.core.utils.Reflect;

/**
 * 实用工具
 */
public class WifiUtils {

    static {
        PaladinFacade.recordId(8173745992940797897L);
    }

    private static String decodeRightSsid(Object ssidObj) throws Exception {
        if (ssidObj == null) {
            throw new Exception();
        }
        byte[] bytes = (byte[]) Reflect.invokeMethod(ssidObj, "getOctets");
        // The charset is detected from the whole octet array before the bytes are decoded.
        String encode = CharsetUtils.detectEncode(bytes, bytes.length);
        return new String(bytes, encode);
    }

    public static String getRightSsid(ScanResult wifi) {
        try {
            Object ssidObj = Reflect.getObjProperty(wifi, "wifiSsid");
            if (ssidObj != null) {
                return decodeRightSsid(ssidObj);
            }
        } catch (Exception ignored) {
        }
        // Reached when the field is null or when any reflection or decoding step throws.
        return wifi.SSID;
    }

    public static String getRightSsid(WifiInfo info) {
        try {
            Object ssidObj = Reflect.invokeMethod(info, "getWifiSsid");
            if (ssidObj != null) {
                return decodeRightSsid(ssidObj);
            }
        } catch (Exception ignored) {
        }
        return info.getSSID();
    }
}
