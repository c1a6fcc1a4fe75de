package com.meituan.android.common.fingerprint.info;

import com.meituan.android.paladin.b_2;

/**
 * 单个经纬度类
 */

public class GeoPoint {

    static {
        b_2.c(-8084370698992377842L);
    }

    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
