/*
 * Shared fixed values: two named latitude and longitude points, each built once as a LatLng, and
 * Locale.US.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapConstants {

    public static final LatLng BEIJING_CENTER = new LatLng(39.90921, 116.397486);
    public static final LatLng HONG_KONG_CENTER = new LatLng(22.31934431972942, 114.16934734218363);
    public static final Locale US_LOCALE = Locale.US;
}
