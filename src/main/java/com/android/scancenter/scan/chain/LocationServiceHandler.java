/*
 * Chain step that checks, under the scan's tag, whether location services are on; if not, it
 * reports onStart(false) and then a LocationServiceException, and returns false so no later step
 * runs.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.LocationServiceException;
import com.android.scancenter.scan.util.ScanUtils;

/**
 * 检测定位服务是否开启
 */
public class LocationServiceHandler implements ScanChainHandler {
    @Override
    public boolean handle( @NonNull ScanChainContext chainContext) {
        if (ScanUtils.isLocationServiceEnabled(chainContext.getContext(), chainContext.getTag())) {
            return chainContext.proceed();
        } else {
            chainContext.getCallback().onStart(false);;
            chainContext.getCallback().onFailed(new LocationServiceException());
            return false;
        }
    }
}
