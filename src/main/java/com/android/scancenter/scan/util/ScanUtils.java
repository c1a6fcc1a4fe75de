/*
 * Static checks run before a scan: whether the call is on the main thread, whether the privacy
 * layer grants a business tag a permission, and, from API 23 on, whether the app holds a location
 * permission and location is on. Each returns a boolean and requests nothing.
 */
package com.android.scancenter.scan.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

/** Checks a scan needs: privacy permissions, the location permission and the location service. */
public class ScanUtils {
    public static boolean isMainThread() {
        // A thread with no Looper gets null, which never equals the main looper, so the answer is
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether the privacy permission (e.g. "BlueTooth", "BlueTooth.admin") is granted for this business. */
    public static boolean hasPermission(Context context, String tag, String permissionId) {
        // A new permission guard is made on each call, and only GRANTED counts; every other result
        // gives false.
        return Privacy.createPermissionGuard().checkPermission(context, permissionId, tag) == IPermissionGuard.GRANTED;
    }

    /** BLE scan results need the location permission from Android 6 on. */
    public static boolean isLocationAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install, so this is treated as available.
            return true;
        }
        // Either fine or coarse location is enough.
        return hasAndroidPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || hasAndroidPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** BLE scans find nothing while the location service is off (Android 6 on). */
    public static boolean isLocationServiceEnabled(Context context, String tag) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No LocationManager counts as the service being off.
        if (manager == null) {
            return false;
        }
        try {
            // GPS or network enabled is enough; an exception from the query counts as off.
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasAndroidPermission(Context context, String permission) {
        // Checks this process's own pid and uid, so it reflects the app's own grants.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
