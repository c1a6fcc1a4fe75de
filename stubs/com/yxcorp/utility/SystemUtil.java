// Stand-in for the Kuaishou yxcorp utility library (no registry serves it): system checks.
package com.yxcorp.utility;

import android.os.Build;

public class SystemUtil {
    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
