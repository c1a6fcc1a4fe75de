/*
 * Plain holder for map view settings: centre, zoom limits, gestures, overlays, traffic, indoor,
 * logo and scale placement. It does no parsing or checks of its own.
 */
package com.meituan.msi.lib.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Many settings come twice, plain and with a _mt prefix, such as mapStyle and _mtMapStyle or
 * zoomMode and _mtZoomMode; this class keeps both and chooses neither.
 */
@MsiSupport
public class MapParam {
    public String biz;
    //经度
    public double longitude;
    //纬度
    public double latitude;
    public String mapStyle;
    public String _mtMapStyle;
    public String mapKey;
    public String _mtMapKey;
    public String subkey;
    public JsonObject _mt;
    /**
     * Unset primitive fields keep Java defaults, so 0, 0.0 or false here can't be told apart from
     * a value given as zero or false.
     */
    public double _mtIndoorZoomLevel;
    public int _mtIndoorFloor;
    public JsonObject _mtIndoorQueryBox;
    public String _mtBiz;
    public String _mtEngineMode;
    public int coordinateType;
    public double centerLongitude;
    public double centerLatitude;
    public boolean showCompass;
    public boolean showScale;
    public boolean showLocation;
    /**
     * Nothing here requires minScale to be at most maxScale or scale to lie between them.
     */
    public float minScale;
    public float maxScale;
    public boolean enableZoom;
    public boolean enableScroll;
    public boolean enableRotate;
    public boolean enableOverlooking;
    public float scale;
    public float skew;
    public float rotate;
    /**
     * Overlay lists stay raw Gson arrays, so their element shapes are checked only by whatever
     * reads them.
     */
    public JsonArray markers;
    public JsonArray includePoints;
    public JsonArray polyline;
    public JsonArray circles;
    public JsonArray polygons;
    public JsonArray controls;
    public String vendor;
    public boolean enableLocationPress;
    public boolean enableTraffic;
    public boolean enableReportLocation;
    public String zoomMode;
    public String _mtZoomMode;
    public JsonObject _mtTrafficStyle;
    public boolean enable3D;
    public JsonArray _mtHeatOverlay;
    public boolean _mtShowAccuracy;
    public JsonObject offset;
    public int layerStyle;
    public boolean _mtShowBlockedRoad;
    public boolean _mtEnableIndoor;
    public int logoPosition;
    public int _mtLogoPosition;
    public JsonObject trafficStyle;
    public int scaleOffsetX;
    public int scaleOffsetY;
    public int _mtScaleOffsetX;
    public int _mtScaleOffsetY;

    public boolean enableScaleByMapCenter;

    public boolean _mtEnableIndoorLevelPick;
    public boolean _mtEnableScaleByMapCenter;

    public boolean showAccuracy;

    /**
     * Null when not given; no array length is enforced here.
     */
    public int[] padding;

    public boolean mtEnableSameLayer;
    public boolean mtEnableSameLayerAndroid;

}
