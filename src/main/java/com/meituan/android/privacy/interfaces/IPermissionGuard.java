package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

/** Checks and requests privacy permissions by id ("Camera", "Locate.once", "Storage.write" ...) for a business token. */
public interface IPermissionGuard {
    int GRANTED = 2;
    int DENIED = -1;
    int NO_CONTEXT = -2;

    int checkPermission(Context context, String permissionId, String token);

    /** Checks without asking the user; the result reaches the listener on the main thread. */
    void checkPermissionAsync(Context context, String permissionId, String token, PermissionResultListener listener);

    void requestPermission(Activity activity, String permissionId, String token, PermissionResultListener listener);
}
