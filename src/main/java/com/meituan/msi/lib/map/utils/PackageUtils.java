/*
 * Looks up this app's own package information through PackageManager and returns its package name,
 * or an empty string when the lookup fails. getVersion returns a fixed string that does not depend
 * on any context.
 */
package com.meituan.msi.lib.map.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo2(context);
        if (info == null) {
            return "";
        }
        if (info.applicationInfo == null) {
            return "";
        }
        return info.applicationInfo.packageName;
    }

    /**
     * 获取版本信息
     */
    public static String getVersion() {
        return "4.1238.1";
    }

    public static PackageInfo getPackageInfo2(Context context) {
        try {
            // Any failure, including a null context or an unknown package, is printed and turned
            // into null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
