/*
 * Holds one latitude and longitude pair as plain mutable doubles, with no range checks.
 */
package com.meituan.android.common.fingerprint.info;

import com.meituan.android.paladin.PaladinFacade;

/**
 * 单个经纬度类
 */

public class GeoPoint {

    static {
        PaladinFacade.recordId(-8084370698992377842L);
    }

    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
