/*
 * Reads map settings from a JSON config object, one static getter per setting. Most getters return
 * a fixed default when the config is null, the key is absent, or the value cannot be read as the
 * wanted type, and they print the exception instead of throwing. Top-level keys are read directly,
 * while several switches come from a nested "_mt" object. The last three methods turn a
 * "latitude"/"longitude" object into a LatLng and a "southwest"/"northeast" pair into
 * LatLngBounds, returning null for missing, malformed or out-of-range coordinates.
 */
package com.meituan.msi.lib.map.utils;

import com.google.gson.JsonObject;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

public class MapConfigParser {

    public static String getMapKey(JsonObject config){
        // The default is kept unless the key holds something getAsString accepts. A number comes
        // back as its text. A JSON null, object or array throws; the exception is caught and
        // printed, and the default stays.
        String mapKey = "YOUR_MAP_KEY";
        if (config != null && config.has("mapKey")){
            try {
                mapKey = config.get("mapKey").getAsString();
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
        return mapKey;
    }
    public static String getVendor(JsonObject config){
        // Any readable string replaces the default vendor name. It is not checked against known
        // values.
        String vendor = "meituan";
        if (config != null && config.has("vendor")){
            try {
                vendor = config.get("vendor").getAsString();
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
        return vendor;
    }
    public static boolean getUseOverseasMap(JsonObject config) {
        boolean useOverseasMap = false;
        if (config != null && config.has("_mt")) {
            try {
                // getAsJsonObject throws when "_mt" is not an object. That exception is caught, so
                // a malformed "_mt" yields false instead of failing.
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("useOverseasMap")) {
                    useOverseasMap = mt.get("useOverseasMap").getAsBoolean();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return useOverseasMap;
    }
    public static boolean isSwitchTencent(JsonObject config){
        boolean switchTencent = false;
        if (config != null && config.has("_mt")){
            try {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("switchTencent")){
                    switchTencent = mt.get("switchTencent").getAsBoolean();
                }
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
        return switchTencent;
    }
    public static String getZoomMode(JsonObject config){
        // Returned unchanged when "zoomMode" is missing or unreadable.
        String zoomMode = "tencent";
        if (config != null && config.has("zoomMode")){
            try {
                zoomMode = config.get("zoomMode").getAsString();
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
        return zoomMode;
    }
    public static double getCenterLatitude(JsonObject config) {
        double latitude = 0;
        try {
            // There is no null check before has. A null config throws inside the try and is
            // caught, so the result is 0, the same as a missing key. Because 0 is also a valid
            // latitude, callers cannot tell a missing value from the equator.
            if (config.has("centerLatitude")) {
                latitude = config.get("centerLatitude").getAsDouble();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return latitude;
    }
    public static double getCenterLongitude(JsonObject config) {
        double longitude = 0;
        try {
            if (config.has("centerLongitude")) {
                // getAsDouble also parses numeric strings, so "116.4" gives 116.4. Non-numeric
                // text throws a NumberFormatException, which is caught, leaving 0.
                longitude = config.get("centerLongitude").getAsDouble();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return longitude;
    }
    public static String getBiz(JsonObject config){
        //当前模块的BIZ信息
        String biz = "";
        if (config != null) {
            try {
                if (config.has("biz")) {
                    // Stays empty when the key is absent or unreadable, so callers receive ""
                    // rather than null.
                    biz = config.get("biz").getAsString();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return biz;
    }
    public static String getLocModuleId(JsonObject config) {
        String locId = "";
        if (config != null && config.has("_mt")) {
            try {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("locModuleId")) {
                    locId = mt.get("locModuleId").getAsString();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return locId;
    }
    public static int getLocationStrategy(JsonObject config){
        // -1 is the value returned when "_mt.locationStrategy" is missing or cannot be read as an
        // int.
        int locationStrategy = -1;
        if (config != null && config.has("_mt")){
            try {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("locationStrategy")) {
                    locationStrategy = mt.get("locationStrategy").getAsInt();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return locationStrategy;
    }
    public static String getReuseEngineTag(JsonObject config){
        String reuseEngineTag = "";
        if (config != null && config.has("_mt")){
            try {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("reuseEngineTag")) {
                    reuseEngineTag = mt.get("reuseEngineTag").getAsString();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return reuseEngineTag;
    }

    public static String getBusinessName(JsonObject config){
        //业务线名称
        String businessName = "";
        // A null config returns early with the empty name. A malformed "_mt" is caught below and
        // also leaves it empty.
        if (config == null) {
            return businessName;
        }
        try {
            if (config.has("_mt")) {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("businessName")) {
                    businessName = mt.get("businessName").getAsString();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return businessName;
    }

    public static String getSceneToken(JsonObject config){
        String sceneToken = "";
        if (config != null && config.has("_mt")){
            try {
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("sceneToken")){
                    sceneToken = mt.get("sceneToken").getAsString();
                }
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
        return sceneToken;
    }

    public static MapViewOptions.ReuseOptions getReuseOptions(JsonObject config){
        MapViewOptions.ReuseOptions reuseOptions;
        try {
            // Returns a ReuseOptions only when "_mt.needKeepView" exists and reads as a boolean.
            // In every other case the result is null rather than an options object with defaults,
            // including a malformed "_mt". The exception is dropped without printing.
            if (config != null && config.has("_mt")){
                JsonObject mt = config.get("_mt").getAsJsonObject();
                if (mt.has("needKeepView")){
                    boolean needKeepView = mt.get("needKeepView").getAsBoolean();
                    reuseOptions = new MapViewOptions.ReuseOptions();
                    reuseOptions.setNeedKeepView(needKeepView);
                    return reuseOptions;
                }
            }
        }catch (RuntimeException e){

        }
        return null;
    }
    public static int getCoordinateType(JsonObject config){
        int coordinateType = 0;
        if (config != null && config.has("coordinateType")){
            // This getter has no try block. A value that cannot be read as an int throws out to
            // the caller, while a null config or missing key yields 0.
            coordinateType = config.get("coordinateType").getAsInt();
        }
        return coordinateType;
    }
    public static EngineMode getEngineMode(JsonObject config) {
        EngineMode engineMode = EngineMode.DEFAULT;
        if (config != null && config.has("engineMode")) {
            try {
                // Only the text "stack", in any letter case, selects REUSE. Any other string keeps
                // DEFAULT. So does an object or null value, after its exception is caught.
                if ("stack".equalsIgnoreCase(config.get("engineMode").getAsString())) {
                    engineMode = EngineMode.REUSE;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return engineMode;
    }


    public static LatLng parseLatLng(JsonObject jsonObject){
        LatLng latLng = null;
        try{
            // Both keys must be present, or the result is null. A null argument throws inside the
            // try and is caught, which also gives null.
            if (jsonObject.has("latitude") && jsonObject.has("longitude")){
                double latitude = jsonObject.get("latitude").getAsDouble();
                double longitude = jsonObject.get("longitude").getAsDouble();
                // Out-of-range pairs give null. For example, latitude 91 with longitude 0 fails
                // the 90-degree limit.
                if(isValidLatLng(latitude, longitude)){
                    latLng = new LatLng(latitude, longitude);
                }
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        return latLng;
    }

    public static boolean isValidLatLng(double lat, double lng) {
        // NaN needs its own test because every comparison with NaN is false, so Math.abs(NaN) > 90
        // would let it through. Infinite latitude needs no separate test, since its absolute value
        // exceeds 90.
        if (Double.isNaN(lat)) {
            return false;
        }
        if (Math.abs(lat) > 90) {
            return false;
        }
        if (Double.isNaN(lng)) {
            return false;
        }
        if (Double.isInfinite(lng)) {
            return false;
        }
        // Bounds are inclusive: latitude exactly ±90 and longitude exactly ±180 both pass.
        return Math.abs(lng) <= 180;
    }

    public static LatLngBounds parseLatLngBounds(JsonObject jsonObject){
        // The argument must be non-null, because nothing here catches the exception from has. The
        // result is null unless both corners exist, are JSON objects and each parses into a valid
        // LatLng. Southwest is checked before northeast.
        if (jsonObject.has("southwest") && jsonObject.has("northeast")){
            // This check is needed because getAsJsonObject would throw on a non-object, and no try
            // block surrounds this code.
            if (!jsonObject.get("southwest").isJsonObject()){
                return null;
            }
            LatLng southwest = parseLatLng(jsonObject.get("southwest").getAsJsonObject());
            if (southwest == null){
                return null;
            }
            if (!jsonObject.get("northeast").isJsonObject()){
                return null;
            }
            LatLng northeast = parseLatLng(jsonObject.get("northeast").getAsJsonObject());
            if (northeast == null){
                return null;
            }
            return new LatLngBounds(southwest, northeast);
        }
        return null;
    }

}
