/*
 * Identifies the device by fixed string checks on Build.MANUFACTURER or Build.MODEL.
 */
package com.rentenia.android.pdascan.library.utils;

import android.os.Build;

/**
 * 判断设备类型的工具类
 */

public class DeviceUtils {

    public static boolean isIwrist(){
        // Matches the first name in any letter case, or any manufacturer containing YGF; contains
        // is case-sensitive.
        return Build.MANUFACTURER.equalsIgnoreCase("IWRIST") || Build.MANUFACTURER.contains("YGF");
    }

    public static boolean isIdata(){
        return "idata".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isCode140(int id) {
        // 0x0000008c equals 140 in decimal.
        return id == 0x0000008c;
    }

    public static boolean isD310C() {
        return "D310C".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSeuic() {
        return "SEUIC".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isUrovo() {
        return "Urovo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isChainway(){
        // contains is case-sensitive, so only an upper-case CHAINWAY substring matches.
        return Build.MANUFACTURER.contains("CHAINWAY");
    }
}
