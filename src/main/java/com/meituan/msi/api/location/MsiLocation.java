/*
 * Flat data bean for a location answer. Its public fields are filled by the code that answers and
 * sent to the page as they stand; fields left unfilled stay 0, false or null.
 */
package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** A location answered to the page: position, accuracy, source, and (on request) address, POIs and extras. */
@MsiSupport
public class MsiLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float verticalAccuracy;
    public float horizontalAccuracy;
    public float bearing;
    public boolean bearingAvailable;
    public float speed;
    public String provider;
    public String coordType;
    public String locateType;
    public int gpsQuality;
    public String businessId;
    public String token;
    /** 200 on success, else the locating service's status code. */
    public int statusCode;
    public long time;
    public String adCode;
    public String cityName;
    public String districtName;
    public String detailAddress;
    public String poiSummary;
    public List<?> pois;
    public String from;
    public String fromWhere;
    public String indoorType;
    public double indoorScore;
    /**
     * Elements are bounded only to Parcelable, so any parcelable wifi record type fits here.
     */
    public List<? extends Parcelable> wifiInfo;
}
