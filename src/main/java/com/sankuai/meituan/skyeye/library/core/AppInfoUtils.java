/*
 * Reads the app's version name from the package manager and caches it in a static field. It also
 * checks whether the running app's package name equals a fixed package string, using the context
 * from a context holder.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.content.Context;
import android.text.TextUtils;

public class AppInfoUtils {
    public static String versionName;

    public static String getVersionName(Context context) {
        // An empty cache triggers a fresh query on the next call. This includes the "" stored when
        // a null context or a failed lookup returned nothing.
        if (TextUtils.isEmpty(versionName)) {
            versionName = queryVersionName(context);
        }
        return versionName;
    }

    public static String queryVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Throwable ignored) {
        }
        return name;
    }

    public static boolean isMeituanApp() {
        if (com.meituan.android.singleton.AppContextHolder.getContext() != null
                && TextUtils.equals("com.sankuai.meituan", com.meituan.android.singleton.AppContextHolder.getContext().getPackageName())) {
            return true;
        }
        return false;
    }
}
