/*
 * Permission checks keyed by permission id and business token, answered with integer codes.
 * GRANTED is the only positive code; missing context and denials are negative.
 */
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

/** Checks and requests privacy permissions by id ("Camera", "Locate.once", "Storage.write" ...) for a business token. */
public interface IPermissionGuard {
    /**
     * PermissionResultListener treats results above zero as granted, so of these codes only
     * GRANTED counts as granted there.
     */
    int GRANTED = 2;
    int DENIED = -1;
    int NO_CONTEXT = -2;
    /** Token of a query that only reads the state, for no business scene. */
    String CHECK_ONLY = "__checkOnly";
    /** A check-only query's answer for a granted permission (the location cache keeps its fix only on this code). */
    int CHECK_ONLY_GRANTED = -13;

    int checkPermission(Context context, String permissionId, String token);

    /** Checks without asking the user; the result reaches the listener on the main thread. */
    void checkPermissionAsync(Context context, String permissionId, String token, PermissionResultListener listener);

    void requestPermission(Activity activity, String permissionId, String token, PermissionResultListener listener);
}
