/*
 * The permission id comes back with the result, so one listener can serve requests for several
 * ids.
 */
package com.meituan.android.privacy.interfaces;

/** Result of a permission request: result > 0 granted (IPermissionGuard.GRANTED), otherwise denied. */
public interface PermissionResultListener {
    void onResult(String permissionId, int result);
}
