/*
 * Flags fixes from a mock provider. A null location counts as genuine, and the context argument is
 * not read.
 */
package com.sankuai.meituan.location.collector.utils;

import android.content.Context;
import android.location.Location;

/** Checks on collected locations. */
public class Utils {
    /** Whether the fix came from a mock location provider. */
    public static boolean isMockGps(Context context, Location location) {
        return location != null && location.isFromMockProvider();
    }
}
