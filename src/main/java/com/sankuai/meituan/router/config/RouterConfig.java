/*
 * Reads one boolean once in init into a volatile static; isEnabled and shouldReport read it
 * afterwards, so both return false until init has run.
 */
package com.sankuai.meituan.router.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Switch for the service loader's lazy lookup table and its usage reports. Off unless the
 * "serviceloader_lazy" preference of "router_config" is set.
 */
public final class RouterConfig {
    private static volatile boolean enabled;

    private RouterConfig() {
    }

    public static void init(Context context) {
        // A null context leaves the flag as it was.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("router_config", Context.MODE_PRIVATE);
            enabled = prefs.getBoolean("serviceloader_lazy", false);
        } catch (Throwable t) {
            enabled = false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean shouldReport(String interfaceName) {
        // Reporting needs the switch on and a non-null interface name.
        return enabled && interfaceName != null;
    }

    public static void report(long value, String name, Map<String, Object> data) {
        System.out.println("RouterConfig report " + name + "=" + value + " " + data);
    }
}
