/*
 * Holds a process-wide table of switches that the host fills through setEnabled; setting a key
 * again overwrites its earlier value.
 */
package com.sankuai.waimai.mach.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named on/off switches of Mach that the host sets (for example from remote config); unset switches are off.
 */
public final class MachSwitches {
    /** Reporting of Mach/MachPro monitor metrics. */
    public static final String MONITOR = "mach_monitor";

    private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();

    private MachSwitches() {
    }

    public static boolean isEnabled(String key) {
        // ConcurrentHashMap rejects null keys, so a null key is treated as unset and reads as
        // false.
        Boolean value = key == null ? null : SWITCHES.get(key);
        return value != null && value;
    }

    public static void setEnabled(String key, boolean enabled) {
        if (key != null) {
            SWITCHES.put(key, enabled);
        }
    }
}
