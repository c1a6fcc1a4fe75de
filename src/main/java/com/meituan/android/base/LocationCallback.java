/*
 * Extends LocationListener2 with a callback that delivers a GeoResult.
 */
package com.meituan.android.base;

import com.meituan.android.common.locate.GeoResult;

public interface LocationCallback extends LocationListener2 {
    void onLocationResult(GeoResult geoResult);
}
