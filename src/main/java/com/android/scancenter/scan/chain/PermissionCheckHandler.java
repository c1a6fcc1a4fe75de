/*
 * Chain step that requires two permissions, looked up by ScanUtils as "BlueTooth" and
 * "BlueTooth.admin" for the scan's tag, before continuing. A missing one reports onStart(false)
 * and a PermissionDeniedException, and ends the chain with false.
 */
package com.android.scancenter.scan.chain;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.PermissionDeniedException;
import com.android.scancenter.scan.util.ScanUtils;

/**
 * 判断扫描的权限
 */
public class PermissionCheckHandler implements ScanChainHandler {
    @SuppressLint("UseCheckPermission")
    @Override
    public boolean handle(@NonNull ScanChainContext chainContext) {
        if (hasPermissions(chainContext)) {
            // Report whatever the rest of the chain returned.
            return chainContext.proceed();
        } else {
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(
                    new PermissionDeniedException()
            );
            return false;
        }
    }

    //检测当前蓝牙扫描是否有权限
    public final boolean hasPermissions(@NonNull ScanChainContext chainContext) {
        // The && stops at the first denial, so the second permission is queried only when the
        // first is granted.
        return ScanUtils.hasPermission(chainContext.getContext(), chainContext.getTag(), "BlueTooth")
                && ScanUtils.hasPermission(chainContext.getContext(), chainContext.getTag(), "BlueTooth.admin");
    }
}
