/*
 * Reports whether the app lacks any of a set of runtime permissions, using the context held by
 * MSCEnvHelper.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.meituan.msc.extern.MSCEnvHelper;

/** Android permission state of the app. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when any of the permissions is not granted to the app. */
    public static boolean hasDeniedPermission(String[] permissions) {
        Context context = MSCEnvHelper.getContext();
        // With no permission array or no context yet, nothing counts as denied.
        if (permissions == null || context == null) {
            return false;
        }
        // Stops at the first permission that is not granted, and an empty array gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
