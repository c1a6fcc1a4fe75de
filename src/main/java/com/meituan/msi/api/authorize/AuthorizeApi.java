/*
 * Stateless static helper; a null context answers false before any platform check.
 */
package com.meituan.msi.api.authorize;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** App-specific authorization states. */
public class AuthorizeApi {
    /** Whether the app may draw over other apps (always true below Android 6). */
    public static boolean isAlertWindowAuthorized(Context context) {
        if (context == null) {
            return false;
        }
        // SDK 23 is Android 6, where Settings.canDrawOverlays first exists; older versions return
        // true before reaching that call.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
