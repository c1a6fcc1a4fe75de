/*
 * Gathers a snapshot of device conditions into a string-to-string map: the location permission
 * level, the running services with their processes, SIM presence, airplane mode, keyguard lock,
 * screen state and network type. A lazily created singleton supplies the instance.
 * collectDeviceState reads the application context from ContextProvider2 and returns null when it
 * is absent. Each public method first checks the patch redirect, and if a patch claims the call,
 * its result is returned instead.
 */
package com.meituan.android.common.locate.controller;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.meituan.android.common.locate.provider.CellInfoHelper;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.PermissionUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DeviceStateCollector {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile DeviceStateCollector instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DeviceStateCollector getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace this method's body.
        if (PatchProxy.isSupport(args, null, redirect, 8603128)) {
            return (DeviceStateCollector) PatchProxy.accessDispatch(args, null, redirect, 8603128);
        }
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DeviceStateCollector.class) {
                if (instance == null) {
                    instance = new DeviceStateCollector();
                }
            }
        }
        return instance;
    }

    public Map<String, String> collectDeviceState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same patch hook as in getInstance but with this method's own id; a patched body's map is
        // returned as is.
        if (PatchProxy.isSupport(args, this, redirect, 16271076)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 16271076);
        }
        Context context = ContextProvider2.getContext();
        // No system service can be queried without a context, so callers must handle a null map,
        // not an empty one.
        if (context == null) {
            return null;
        }
        HashMap hashMap = new HashMap();
        // "2": both permission checks pass, "1": only the first passes, "0": first fails
        if (PermissionUtils.hasLocationPermission(context) && PermissionUtils.hasFullLocationPermission(context)) {
            hashMap.put("loc_perm_state", "2");
        } else if (PermissionUtils.hasLocationPermission(context) && !PermissionUtils.hasFullLocationPermission(context)) {
            hashMap.put("loc_perm_state", "1");
        } else if (!PermissionUtils.hasLocationPermission(context)) {
            hashMap.put("loc_perm_state", "0");
        }
        // Entries are joined with no separator between services, so service A in process p and B
        // in q give "A::pB::q". Integer.MAX_VALUE asks for every running service, with no
        // filtering by foreground state.
        StringBuilder sb = new StringBuilder();
        for (ActivityManager.RunningServiceInfo runningServiceInfo : Privacy.createActivityManager(context, "pt-c140c5921e4d3392").getRunningServices(Integer.MAX_VALUE)) {
            sb.append(runningServiceInfo.service.getClassName());
            sb.append("::");
            sb.append(runningServiceInfo.process);
        }
        hashMap.put("foreground_service", sb.toString());
        hashMap.put("hasSim", String.valueOf(CellInfoHelper.getInstance(context).hasSimCard()));
        // Any value other than 1, including the default 0 when the setting is missing, counts as
        // not in airplane mode.
        boolean isAirplaneMode = true;
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 1) {
            isAirplaneMode = false;
        }
        hashMap.put("isAirplaneMode", String.valueOf(isAirplaneMode));
        // "keyguard" and "power" are the values of Context.KEYGUARD_SERVICE and
        // Context.POWER_SERVICE, which the casts rely on.
        hashMap.put("isKeyguardLocked", String.valueOf(((KeyguardManager) context.getSystemService("keyguard")).isKeyguardLocked()));
        hashMap.put("isScreenOn", String.valueOf(((PowerManager) context.getSystemService("power")).isScreenOn()));
        hashMap.put("network_type", LocationUtils.getNetworkType(context));
        // Every value is a string, so booleans appear as "true" or "false".
        return hashMap;
    }
}
