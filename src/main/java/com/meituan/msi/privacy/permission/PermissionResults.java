/*
 * Collapses per-permission grant results into one response code: 0 when every entry is granted,
 * 401 otherwise.
 */
package com.meituan.msi.privacy.permission;

import android.content.pm.PackageManager;

/** Status code of a permission request for the API response. */
public class PermissionResults {
    public static final int GRANTED = 0;
    public static final int DENIED = 401;

    public static int toResultCode(int[] grantResults) {
        // Null or empty arrays count as denied: {} gives 401, and so does {GRANTED, DENIED}.
        if (grantResults == null || grantResults.length == 0) {
            return DENIED;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return DENIED;
            }
        }
        return GRANTED;
    }
}
