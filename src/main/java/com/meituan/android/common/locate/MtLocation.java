/*
 * Extends Location with tags for where a fix came from, a status code, a coordinate type and place
 * details attached to it. The master locator wraps system fixes through the copy constructor and
 * tags them there, while failures are made from a provider and a status code. Strings start empty
 * rather than null, so they can be compared without null checks.
 */
package com.meituan.android.common.locate;

import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;

import java.util.List;

/** A location fix with where it came from (from/source), a status code and the place details looked up for it. */
public class MtLocation extends Location {
    /**
     * The master locator sets "gps" or "network", and MtLocationLoader sets "timeout" on failure.
     */
    private String from = "";
    /**
     * The master locator writes its numeric source id here as a string.
     */
    private String source = "";
    private String traceId = "";
    /**
     * 0 for fixes from the master locator; MtLocationLoader.STATUS_TIMEOUT when no fix came in
     * time.
     */
    private int statusCode;
    private int coordinateType;
    private Bundle extraInfo;
    private List<AOI> aoiList;
    private List<POI> poiList;
    private MTAddress mtAddress;
    private OpenCity openCity;
    private MTFloorInfo floorInfo;
    /**
     * Starts at 0.5 unless it is set or copied from another MtLocation.
     */
    private float indoorScore = 0.5f;
    private int indoorType;
    private int gpsQuality;
    private int locationScene;

    public MtLocation(String provider) {
        super(provider);
    }

    /**
     * Used for results with no real fix, such as a timeout with an empty provider.
     */
    public MtLocation(String provider, int statusCode) {
        super(provider);
        this.statusCode = statusCode;
    }

    /**
     * Location's own copy constructor takes the coordinates, time and accuracy, and when the
     * source is an MtLocation its extra fields follow as well.
     */
    public MtLocation(Location location) {
        super(location);
        // A plain Location leaves every extra field at its default: empty strings, status 0 and
        // score 0.5.
        if (location instanceof MtLocation) {
            MtLocation o = (MtLocation) location;
            from = o.from;
            source = o.source;
            traceId = o.traceId;
            statusCode = o.statusCode;
            coordinateType = o.coordinateType;
            // The Bundle, the lists and the detail objects are assigned, not cloned, so the copy
            // and the source share them.
            extraInfo = o.extraInfo;
            aoiList = o.aoiList;
            poiList = o.poiList;
            mtAddress = o.mtAddress;
            openCity = o.openCity;
            floorInfo = o.floorInfo;
            indoorScore = o.indoorScore;
            indoorType = o.indoorType;
            gpsQuality = o.gpsQuality;
            locationScene = o.locationScene;
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** 0 for WGS84, otherwise GCJ02. */
    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<AOI> getAoiList() {
        return aoiList;
    }

    public void setAoiList(List<AOI> aoiList) {
        this.aoiList = aoiList;
    }

    public List<POI> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<POI> poiList) {
        this.poiList = poiList;
    }

    public MTAddress getMtAddress() {
        return mtAddress;
    }

    public void setMtAddress(MTAddress mtAddress) {
        this.mtAddress = mtAddress;
    }

    public OpenCity getOpenCity() {
        return openCity;
    }

    public void setOpenCity(OpenCity openCity) {
        this.openCity = openCity;
    }

    public MTFloorInfo getMTFloorInfo() {
        return floorInfo;
    }

    public void setMTFloorInfo(MTFloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public float getIndoorScore() {
        return indoorScore;
    }

    public void setIndoorScore(float indoorScore) {
        this.indoorScore = indoorScore;
    }

    public int getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(int indoorType) {
        this.indoorType = indoorType;
    }

    public int getGpsQuality() {
        return gpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public int getLocationScene() {
        return locationScene;
    }

    public void setLocationScene(int locationScene) {
        this.locationScene = locationScene;
    }
}
