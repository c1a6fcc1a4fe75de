/*
 * Keeps on/off switches in a static thread-safe map that any thread may set or read; a key never
 * set reads as off.
 */
package com.meituan.msi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Remote-configured feature switches of the bridge; a switch not configured is off. */
public class FeatureSwitch {
    private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();

    public static boolean isEnabled(String key) {
        // A null key is never looked up, because ConcurrentHashMap rejects null keys, so it reads
        // as off.
        Boolean value = key == null ? null : SWITCHES.get(key);
        return value != null && value;
    }

    public static void set(String key, boolean enabled) {
        SWITCHES.put(key, enabled);
    }
}
