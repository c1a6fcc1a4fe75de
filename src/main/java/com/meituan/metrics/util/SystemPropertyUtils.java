/*
 * Calls android.os.SystemProperties.get by reflection; a missing class or method, any failure
 * during invocation, or a null result yields def.
 */
package com.meituan.metrics.util;

/** Reads Android system properties ("debug.*" switches); the default when unreadable. */
public class SystemPropertyUtils {
    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (Throwable t) {
            return def;
        }
    }
}
