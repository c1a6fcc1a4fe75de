/*
 * Detects when the app's data shows up on another install or device, and if so resets the stored
 * push token. initDeviceMigration drives the flow. initHornSwitch registers a Horn callback whose
 * configs pass through applyHornConfig to parseMigrationConfig, which persists the "enable" flag,
 * and then loads that persisted flag into migrationEnabled. verifyDeviceMigration then compares
 * the install time and android id, both cached in DeviceInfoCache, with the values saved in
 * PushPreferences. The callback only writes the preference, so a changed config reaches
 * migrationEnabled on the next initHornSwitch call.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushPreferences;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by initHornSwitch from the persisted preference, and false until then, so
     * verifyDeviceMigration does nothing if it runs first.
     */
    public static boolean migrationEnabled;

    static {
        PaladinFacade.recordId(-430973115593309231L);
        migrationEnabled = false;
    }

    public DeviceUtil2() {
    }

    public static String getAndroidId(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and supports this call, its result replaces the body
        // below; most methods here open the same way.
        if (PatchProxy.isSupport(args, (Object)null, redirect, 621833)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, redirect, 621833);
        } else {
            // An empty or null cached id triggers a fresh lookup, and a null manager caches "", so
            // the lookup is retried on the next call. With a null context the cached value is
            // returned as it is.
            if (TextUtils.isEmpty(DeviceUtil2.DeviceInfoCache.androidId) && context != null) {
                MtTelephonyManager manager = Privacy.createTelephonyManager(context, "com.dianping.android.sdk:push");
                DeviceUtil2.DeviceInfoCache.androidId = manager != null ? manager.getAndroidId() : "";
            }

            return DeviceInfoCache.androidId;
        }
    }

    public static long getFirstInstallTime(Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, redirect, 34451)) {
            return (Long)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, redirect, 34451);
        } else {
            // -1 means not yet read. A failed lookup leaves -1, so the next call tries again, and
            // a null context returns -1.
            if (DeviceInfoCache.firstInstallTime == -1L && context != null) {
                try {
                    DeviceInfoCache.firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).firstInstallTime;
                } catch (Throwable e) {
                    PushLogger.log("DeviceUtil", "getFirstInstallTime error : " + e.getMessage());
                }
            }

            return DeviceInfoCache.firstInstallTime;
        }
    }

    // Clears the stored push token when both the install time and the android id differ from the stored ones.
    public static void verifyDeviceMigration(final Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, redirect, 7959251)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, redirect, 7959251);
        } else {
            try {
                PushLogger.log("DeviceUtil", "verifyDeviceMigration 开关状态: " + migrationEnabled);
                // With the switch off, no preference is read or written.
                if (migrationEnabled) {
                    long localFirstInstallTime = PushPreferences.getInstance(context).getLong("local_firstinstalltime", -1L);
                    String localAndroidId = PushPreferences.getInstance(context).getString("local_android_id", "");
                    long firstInstallTime = getFirstInstallTime(context);
                    String androidId = getAndroidId(context);
                    // Example: on a first run the stored values are -1 and "", so an install time
                    // of 1000 and an id "abc" differ in both and take the reset branch. If only
                    // the id changed, the stored values are not updated and the token is kept.
                    if (localFirstInstallTime != firstInstallTime && !TextUtils.equals(localAndroidId, androidId)) {
                        // Saving the current values before clearing the token makes later calls
                        // compare against them, so the reset is not repeated.
                        PushPreferences.getInstance(context).putLong("local_firstinstalltime", firstInstallTime);
                        PushPreferences.getInstance(context).putString("local_android_id", androidId);
                        PushPreferences.getInstance(context).putString("pushToken", "");
                        PushLogger.log("DeviceUtil", String.format(Locale.getDefault(), "首次安装或识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s", localFirstInstallTime, localAndroidId, firstInstallTime, androidId));
                    } else {
                        PushLogger.log("DeviceUtil", String.format(Locale.getDefault(), "非识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s", localFirstInstallTime, localAndroidId, firstInstallTime, androidId));
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public static void initDeviceMigration(Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, redirect, 3956648)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, redirect, 3956648);
        } else {
            // Must run before the check, because verifyDeviceMigration acts on the
            // migrationEnabled value this call loads.
            initHornSwitch(context);
            if (PushContextHolder.isEnabled(context)) {
                verifyDeviceMigration(context);
            }

        }
    }

    public static void initHornSwitch(final Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, redirect, 1977978)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, redirect, 1977978);
        } else {
            if (PushContextHolder.isEnabled(context)) {
                // Registration happens only while PushContextHolder reports push as enabled; the
                // preference below is read either way.
                Horn.register("device_migration_switch", new HornCallback() {
                    @Override
                    public void onChanged(boolean success, String config) {
                        PushLogger.log("DeviceUtil", "Horn onChanged " + config);
                        // A failed fetch or an empty config leaves the stored flag untouched.
                        if (success && !TextUtils.isEmpty(config)) {
                            DeviceUtil2.applyHornConfig(context, config);
                        }

                    }
                });
            }

            try {
                // Reflects the last persisted config, not one the callback may deliver later. On
                // an exception, the previous value is kept.
                migrationEnabled = PushPreferences.getInstance(context).getBoolean("device_migration_enabled", false);
                PushLogger.log("DeviceUtil", "migrationEnabled: " + migrationEnabled);
            } catch (Exception e) {
                PushLogger.logError("DeviceUtil", e.toString());
            }

        }
    }

    public static void applyHornConfig(Context context, String config) {
        // Unlike its neighbours, this entry point has no PatchProxy check and delegates directly.
        parseMigrationConfig(context, config);
    }

    public static void parseMigrationConfig(Context context, String config) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, config}, (Object)null, redirect, 16776861)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, (Object)null, redirect, 16776861);
        } else {
            try {
                JSONObject json = new JSONObject(config);
                // A missing "enable" key writes false and turns the switch off. Invalid JSON is
                // logged and leaves the preference as it was.
                boolean enabled = json.optBoolean("enable", false);
                PushLogger.log("DeviceUtil", "push migration horn enabled: " + enabled);
                PushPreferences.getInstance(context).putBoolean("device_migration_enabled", enabled);
            } catch (Exception e) {
                PushLogger.logError("DeviceUtil", e.toString());
            }

        }
    }

    /**
     * Process-wide cache shared by getAndroidId and getFirstInstallTime, where -1 and "" mean not
     * yet known.
     */
    public static class DeviceInfoCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static long firstInstallTime = -1L;
        public static String androidId = "";
    }
}
