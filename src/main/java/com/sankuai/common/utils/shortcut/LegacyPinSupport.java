/*
 * Reports what can be pinned without the newer pinning API. A shortcut qualifies only when the
 * install permission is granted and at least one receiver answers the install action, and widgets
 * and album widgets never do.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Pinning before Android O: shortcuts through the launcher's INSTALL_SHORTCUT broadcast; widgets cannot be pinned. */
public class LegacyPinSupport {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String PERMISSION_INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    /** True when the app holds the install permission and some launcher receives the install broadcast. */
    public static boolean supportsShortcut(Context context) {
        if (context == null) {
            return false;
        }
        if (context.checkCallingOrSelfPermission(PERMISSION_INSTALL_SHORTCUT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Flag 0 asks for every matching receiver, and an empty list means nothing on the device
        // handles the install broadcast.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_INSTALL_SHORTCUT), 0);
        return receivers != null && !receivers.isEmpty();
    }

    public static boolean supportsWidget(Context context) {
        return false;
    }

    public static boolean supportsAlbumWidget(Context context) {
        return false;
    }
}
