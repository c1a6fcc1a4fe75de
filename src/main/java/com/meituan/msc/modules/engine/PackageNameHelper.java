/*
 * Resolves the package name of the runtime's current package, returning null when the runtime, its
 * package manager or the current package info is missing, so callers must handle null.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.update.PackageManager2;
import com.meituan.msc.modules.update.bean.PackageInfo2;

public class PackageNameHelper {

    /**
     * 获取包名
     */
    public static String getPackageName(AppRuntime appRuntime) {
        if (appRuntime == null) {
            return null;
        }
        PackageManager2 packageManager = appRuntime.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        PackageInfo2 packageInfo2 = packageManager.getCurrentPackageInfo();
        if (packageInfo2 != null) {
            return packageInfo2.getPackageName();
        } else {
            return null;
        }
    }

}
