/*
 * Builds a device fingerprint as JSON text. getFingerprint reads each device value through a
 * supplier and wraps it in a FingerItem under an index key, together with its switch state. The
 * ordered map is then serialized with Gson and FingerItemSerializer. Failures in the constructor
 * and in collectFromProvider are reported through ErrorReporter instead of being thrown.
 */
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.fingerprint.info.FieldMonitor;
import com.meituan.android.common.fingerprint.info.FingerItems;
import com.meituan.android.common.fingerprint.provider.DeviceInfoProvider;
import com.meituan.android.common.fingerprint.utils.DeviceUtils;
import com.meituan.android.common.fingerprint.utils.ErrorReporter;
import com.meituan.android.common.fingerprint.utils.FingerItemSerializer;
import com.meituan.android.common.fingerprint.utils.ValueSupplier;
import com.meituan.android.singleton.FingerprintSingleton;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the device's fingerprint items (maker, model, system, android id) as one JSON text. */
public class FingerprintCollector {
    /** Whether each item's collection status is reported (FieldMonitor). */
    public static volatile boolean fieldMonitorEnabled;

    private final Context context;

    public FingerprintCollector(Context context) {
        // The application context is kept, so the collector does not hold an Activity. A null
        // context leaves items 6 and 7 out of every fingerprint.
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            try {
                // Sets a process-wide static held in DeviceUtils. Each new collector overwrites
                // it, and a failed lookup leaves the earlier value.
                DeviceUtils.appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    /** The fingerprint of the process's collector, null when there is none. */
    public static Object getFingerprintValue() {
        FingerprintCollector collector = FingerprintSingleton.getInstance();
        return collector == null ? null : collector.getFingerprint();
    }

    /** The provider's value; null when reading it failed. */
    public static Object collectFromProvider(DeviceInfoProvider provider) {
        try {
            return provider.getInfo();
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public String getFingerprint() {
        final Context ctx = context;
        // Insertion order fixes the order of fields in the JSON output, from manufacturer to
        // package.
        Map<String, FingerItems.FingerItem<Object>> items = new LinkedHashMap<>();
        put(items, 1, "manufacturer", ProviderSupplier.create(() -> Build.MANUFACTURER));
        put(items, 2, "brand", ProviderSupplier.create(() -> Build.BRAND));
        put(items, 3, "model", ProviderSupplier.create(() -> Build.MODEL));
        put(items, 4, "sdk", ProviderSupplier.create(() -> String.valueOf(Build.VERSION.SDK_INT)));
        put(items, 5, "release", ProviderSupplier.create(() -> Build.VERSION.RELEASE));
        if (ctx != null) {
            put(items, 6, "androidId", ProviderSupplier.create(
                    () -> Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
            put(items, 7, "package", ProviderSupplier.create(ctx::getPackageName));
        }
        // The Gson instance is rebuilt on each call. The hierarchy adapter makes
        // FingerItemSerializer handle FingerItem and any subtype.
        Gson gson = new GsonBuilder().serializeNulls()
                .registerTypeHierarchyAdapter(FingerItems.FingerItem.class, new FingerItemSerializer<Object>()).create();
        return gson.toJson(items);
    }

    /** An item is sent with its value while its index is switched on, else with "unknown". */
    private static void put(Map<String, FingerItems.FingerItem<Object>> items, int index, String name, ValueSupplier supplier) {
        // Index 6 gives key "A6". The switch is on only when FieldMonitor.statusMap holds TRUE for
        // that key, so a missing or null entry counts as off. The supplier runs even when the item
        // is off.
        String key = "A" + index;
        items.put(name, new FingerItems.FingerItem<>(key, supplier.get(), "unknown",
                Boolean.TRUE.equals(FieldMonitor.statusMap.get(key))));
    }
}
