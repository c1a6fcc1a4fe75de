/*
 * Closes a Closeable, ignoring null and swallowing any exception, so it can be called
 * unconditionally from a finally block.
 */
package com.sankuai.common.utils;

import java.io.Closeable;

/** Stream helpers. */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
