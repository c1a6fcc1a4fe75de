/*
 * Checks whether some activity can handle an intent, answering false when the package manager or
 * the intent is missing.
 */
package com.meituan.msi.util;

import android.content.Intent;
import android.content.pm.PackageManager;

/** Intent helpers. */
public class IntentUtils {
    /** Whether some activity handles the intent. */
    public static boolean canResolve(PackageManager packageManager, Intent intent) {
        return packageManager != null && intent != null
                && intent.resolveActivity(packageManager) != null;
    }
}
