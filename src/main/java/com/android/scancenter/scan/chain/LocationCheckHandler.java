/*
 * Chain step that continues only when ScanUtils reports location as available for the given
 * context; otherwise it reports onStart(false) and a LocationUnavailableException and returns
 * false.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.LocationUnavailableException;
import com.android.scancenter.scan.util.ScanUtils;

/**
 * 检测定位是否可用
 */
public class LocationCheckHandler implements ScanChainHandler {
    @Override
    public boolean handle(@NonNull ScanChainContext chainContext) {
        if (ScanUtils.isLocationAvailable(chainContext.getContext())) {
            return chainContext.proceed();
        } else {
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(new LocationUnavailableException());
            return false;
        }
    }
}
