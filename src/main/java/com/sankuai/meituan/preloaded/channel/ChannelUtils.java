/*
 * Static checks of the device's brand or manufacturer from android.os.Build, each one a
 * case-insensitive match on fixed names.
 */
package com.sankuai.meituan.preloaded.channel;

import android.os.Build;

public class ChannelUtils {
    public static boolean isOppoFamily() {
        try {
            String brand = Build.BRAND;
            // This is a substring match on the lowercased brand, so a brand of "OPPO" or "Realme"
            // both count. Any exception is printed and gives false.
            return brand.toLowerCase().contains("oppo") || brand.toLowerCase().contains("realme") ||
                    brand.toLowerCase().contains("oneplus");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVivo() {
        try {
            return Build.BRAND.toLowerCase().contains("vivo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // A device whose manufacturer is HUAWEI but whose brand is google does not count.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isManufacturer(String manufacturer) {
        // This is a whole-string comparison, not a substring match.
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isXiaomi() {
        return isManufacturer("Xiaomi");
    }
}
