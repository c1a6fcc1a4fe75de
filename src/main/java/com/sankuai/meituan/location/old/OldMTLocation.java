/*
 * Adapts a location fix from the older MtLocation SDK to the IMTLocation interface, so code built
 * on the newer location API can read coordinates, status, provider and type from it. Most getters
 * forward to the wrapped MtLocation and fall back to a fixed default when it is null. getExtraInfo
 * builds a JSON string on its first successful call and keeps it in the extraInfo field for later
 * calls. The JSON comes either from the old extras Bundle or from address, AOI, POI, floor and
 * open-city data. allowUpdateNewCache combines getStatusCode, getLocationType and the fix's origin
 * to decide whether the fix may refresh the newer cache.
 */
package com.sankuai.meituan.location.old;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

/**
 * OldMTLocation
 * 旧的MtLocation到新定位的包装类
 */
public final class OldMTLocation implements IMTLocation {
    /**
     * The wrapped fix. It may be null, and most getters then return a default instead of reading
     * it.
     */
    public MtLocation location;

    /**
     * When false, getExtraInfo returns an empty string without reading location or extraInfo.
     */
    public boolean needExtraInfo;

    /**
     * Cache for getExtraInfo's JSON. Because the field is public, a non-empty value set from
     * outside is returned as it is, instead of being built from location.
     */
    public String extraInfo;

    static {
        PaladinFacade.recordId(1023258477045246499L);
    }

    /**
     * Stores both arguments as given. A null location is accepted, and the getters handle it.
     */
    public OldMTLocation(MtLocation location, boolean needExtraInfo) {
        this.location = location;
        this.needExtraInfo = needExtraInfo;
    }

    /**
     * Returns true only when all four checks pass: a non-null fix, SUCCESS from getStatusCode,
     * NORMAL from getLocationType, and an origin that is one of the five listed below. For
     * example, a successful fix with location scene 1 is FAST and gets false. A successful NORMAL
     * fix whose origin is any other string also gets false.
     */
    public boolean allowUpdateNewCache() {
        if (location == null) {
            return false;
        }
        if (MTLocation.LocationStatus.SUCCESS != getStatusCode()) {
            return false;
        }

        if (getLocationType() != MTLocation.LocationType.NORMAL) {
            return false;
        }

        //从gps,post,database,network,fused 获取定位结果时，允许更新缓存
        switch (location.getFrom()) {
            case "db":
            case "gps":
            case "post":
            case "fused":
            case "network":
                return true;
            default:
                return false;
        }
    }

    @Override
    public float getBearing() {
        // With no fix the bearing is 0.
        return location == null ? 0 : location.getBearing();
    }

    @Override
    public MTLocation.CoordinateType getCoordinateType() {
        // Only a non-null fix with coordinate type 0 maps to WGS84. A null fix, or any other value
        // such as 1, maps to GCJ02.
        return location == null || location.getCoordinateType() != 0 ? MTLocation.CoordinateType.GCJ02 : MTLocation.CoordinateType.WGS84;
    }

    @Override
    public String getExtraInfo() {
        try {

            if (!needExtraInfo) {
                return "";
            }
            // The bundle is read only while no cached text exists, so its JSON is reused on later
            // calls once it has been built.
            if (TextUtils.isEmpty(extraInfo)) {
                // The old SDK keeps its extras as a Bundle; they are passed on as JSON text.
                android.os.Bundle extras = location.getExtraInfo();
                if (extras != null && !extras.isEmpty()) {
                    JsonObject extrasJson = new JsonObject();
                    for (String key : extras.keySet()) {
                        // Each value is turned into text with String.valueOf. A null value
                        // therefore becomes the string "null", and other objects keep only their
                        // toString form.
                        extrasJson.addProperty(key, String.valueOf(extras.get(key)));
                    }
                    extraInfo = extrasJson.toString();
                }
            }
            // Runs only when the bundle was null or empty. This block always produces at least
            // "{}", so it too is built just once.
            if (TextUtils.isEmpty(extraInfo)) {
                JsonObject jo = new JsonObject();
                if (location.getMtAddress() != null) {
                    MTAddress mtAddress = location.getMtAddress();
                    // Empty address fields are left out rather than written as empty strings.
                    JsonObject addressInfoObject = new JsonObject();
                    if (!TextUtils.isEmpty(mtAddress.getCountry())) {
                        addressInfoObject.addProperty("country", mtAddress.getCountry());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetailId())) {
                        addressInfoObject.addProperty("formattedDetailId", mtAddress.getFormattedDetailId());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getCity())) {
                        addressInfoObject.addProperty("city", mtAddress.getCity());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getAdcode())) {
                        addressInfoObject.addProperty("adcode", mtAddress.getAdcode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getProvinceCode())) {
                        addressInfoObject.addProperty("provinceCode", mtAddress.getProvinceCode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getProvince())) {
                        addressInfoObject.addProperty("province", mtAddress.getProvince());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getCitycode())) {
                        addressInfoObject.addProperty("citycode", mtAddress.getCitycode());
                    }

                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetail())) {
                        addressInfoObject.addProperty("formattedDetail", mtAddress.getFormattedDetail());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getTowncode())) {
                        addressInfoObject.addProperty("towncode", mtAddress.getTowncode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDistrict())) {
                        addressInfoObject.addProperty("district", mtAddress.getDistrict());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetailType())) {
                        addressInfoObject.addProperty("formattedDetailType", mtAddress.getFormattedDetailType());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDetailTypeName())) {
                        // This key uses snake case, unlike the camel-case keys around it.
                        addressInfoObject.addProperty("detail_type_name", mtAddress.getDetailTypeName());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDetail())) {
                        addressInfoObject.addProperty("detail", mtAddress.getDetail());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getTownship())) {
                        addressInfoObject.addProperty("township", mtAddress.getTownship());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getSimpleDistrict())) {
                        addressInfoObject.addProperty("simpleDistrict", mtAddress.getSimpleDistrict());
                    }
                    // The address object is added even when every field was empty, which gives an
                    // empty object.
                    jo.add("address", addressInfoObject);
                }
                // A null list adds no aois key, while an empty list adds an empty array.
                if (location.getAoiList() != null) {
                    List<AOI> aois = location.getAoiList();
                    JsonArray jsonArray = new JsonArray();
                    for (AOI aoi : aois) {
                        JsonObject jsonObject = new JsonObject();
                        // For AOIs, an id or distance of -1 is left out, and so is a name,
                        // location or type equal to the text "-1". Each AOI still adds an object
                        // to the array, even an empty one.
                        if (aoi.getId() != -1L) {
                            jsonObject.addProperty("id", aoi.getId());
                        }
                        if (!TextUtils.isEmpty(aoi.getName()) && !TextUtils.equals("-1", aoi.getName())) {
                            jsonObject.addProperty("name", aoi.getName());
                        }
                        if (!TextUtils.isEmpty(aoi.getLocation()) && !TextUtils.equals("-1", aoi.getLocation())) {
                            jsonObject.addProperty("location", aoi.getLocation());
                        }
                        if (!TextUtils.isEmpty(aoi.getType()) && !TextUtils.equals("-1", aoi.getType())) {
                            jsonObject.addProperty("type", aoi.getType());
                        }
                        if (aoi.getDistance() != -1) {
                            jsonObject.addProperty("distance", aoi.getDistance());
                        }
                        jsonArray.add(jsonObject);
                    }
                    jo.add("aois", jsonArray);
                }
                if (location.getPoiList() != null) {
                    List<POI> pois = location.getPoiList();
                    JsonArray jsonArray = new JsonArray();
                    for (POI poi : pois) {
                        JsonObject jsonObject = new JsonObject();
                        // POI fields follow the same pattern, and a weight of 0 or a floor of
                        // -1000 is also left out. POI text fields are checked only for emptiness,
                        // not for the text "-1".
                        if (poi.getId() != -1L) {
                            jsonObject.addProperty("id", poi.getId());
                        }
                        if (!TextUtils.isEmpty(poi.getName())) {
                            jsonObject.addProperty("name", poi.getName());
                        }
                        if (poi.getWeight() != 0) {
                            jsonObject.addProperty("weight", poi.getWeight());
                        }
                        if (!TextUtils.isEmpty(poi.getType())) {
                            jsonObject.addProperty("type", poi.getType());
                        }
                        if (poi.getFloor() != -1000) {
                            jsonObject.addProperty("floor", poi.getFloor());
                        }
                        if (!TextUtils.isEmpty(poi.getLocation())) {
                            jsonObject.addProperty("location", poi.getLocation());
                        }
                        if (poi.getDistance() != -1) {
                            jsonObject.addProperty("distance", poi.getDistance());
                        }
                        if (!TextUtils.isEmpty(poi.getMainId())) {
                            jsonObject.addProperty("mainId", poi.getMainId());
                        }
                        if (!TextUtils.isEmpty(poi.getMainName())) {
                            jsonObject.addProperty("mainName", poi.getMainName());
                        }
                        if (!TextUtils.isEmpty(poi.getMainKind())) {
                            jsonObject.addProperty("mainKind", poi.getMainKind());
                        }
                        if (!TextUtils.isEmpty(poi.getPNewTypeName())) {
                            // Keys keep the exact spelling shown, including the snake-case
                            // p_new_type_name.
                            jsonObject.addProperty("p_new_type_name", poi.getPNewTypeName());
                        }
                        if (!TextUtils.isEmpty(poi.getPId())) {
                            jsonObject.addProperty("pId", poi.getPId());
                        }
                        if (!TextUtils.isEmpty(poi.getMtid())) {
                            jsonObject.addProperty("mtid", poi.getMtid());
                        }
                        if (!TextUtils.isEmpty(poi.getDpid())) {
                            jsonObject.addProperty("dpid", poi.getDpid());
                        }
                        if (!TextUtils.isEmpty(poi.getPName())) {
                            jsonObject.addProperty("pName", poi.getPName());
                        }
                        if (!TextUtils.isEmpty(poi.getPType())) {
                            jsonObject.addProperty("pType", poi.getPType());
                        }
                        if (!TextUtils.isEmpty(poi.getPMtId())) {
                            jsonObject.addProperty("pMtId", poi.getPMtId());
                        }
                        if (!TextUtils.isEmpty(poi.getBuildingMtId())) {
                            jsonObject.addProperty("buildingMtId", poi.getBuildingMtId());
                        }
                        if (!TextUtils.isEmpty(poi.getBid())) {
                            jsonObject.addProperty("bid", poi.getBid());
                        }
                        if (!TextUtils.isEmpty(poi.getBuildingId())) {
                            jsonObject.addProperty("buildingId", poi.getBuildingId());
                        }
                        if (!TextUtils.isEmpty(poi.getMtidEncrypt())) {
                            jsonObject.addProperty("mtidEncrypt", poi.getMtidEncrypt());
                        }
                        if (!TextUtils.isEmpty(poi.getDpidEncrypt())) {
                            jsonObject.addProperty("dpidEncrypt", poi.getDpidEncrypt());
                        }
                        jsonArray.add(jsonObject);
                    }
                    jo.add("pois", jsonArray);
                }
                if (location.getMTFloorInfo() != null) {
                    MTFloorInfo mtFloorInfo = location.getMTFloorInfo();
                    JsonObject floorInfoObject = new JsonObject();
                    // Floor number and altitude are always written, with no sentinel check.
                    floorInfoObject.addProperty("num", mtFloorInfo.getFloor());
                    floorInfoObject.addProperty("altitude", mtFloorInfo.getAltitude());
                    jo.add("floor_info", floorInfoObject);
                }
                if (location.getOpenCity() != null) {
                    OpenCity openCity = location.getOpenCity();
                    JsonObject openCityObject = new JsonObject();
                    // Open-city ids equal to -1 and empty text fields are left out, as for AOIs.
                    if (openCity.getMtId() != -1L) {
                        openCityObject.addProperty("mtId", openCity.getMtId());
                    }
                    if (openCity.getDpId() != -1L) {
                        openCityObject.addProperty("dpId", openCity.getDpId());
                    }
                    if (openCity.getOriginCityId() != -1L) {
                        openCityObject.addProperty("originCityId", openCity.getOriginCityId());
                    }
                    if (!TextUtils.isEmpty(openCity.getName())) {
                        openCityObject.addProperty("name", openCity.getName());
                    }
                    if (openCity.getFrontAreaId() != -1L) {
                        openCityObject.addProperty("frontAreaId", openCity.getFrontAreaId());
                    }
                    if (!TextUtils.isEmpty(openCity.getFrontAreaName())) {
                        openCityObject.addProperty("frontAreaName", openCity.getFrontAreaName());
                    }
                    if (!TextUtils.isEmpty(openCity.getPinyin())) {
                        openCityObject.addProperty("pinyin", openCity.getPinyin());
                    }
                    if (openCity.getDistrictId() != -1) {
                        openCityObject.addProperty("districtId", openCity.getDistrictId());
                    }
                    if (!TextUtils.isEmpty(openCity.getDpName())) {
                        openCityObject.addProperty("dpName", openCity.getDpName());
                    }
                    if (!TextUtils.isEmpty(openCity.getDpPinyin())) {
                        openCityObject.addProperty("dpPinyin", openCity.getDpPinyin());
                    }
                    if (openCity.getDpDistrictId() != -1) {
                        openCityObject.addProperty("dpDistrictId", openCity.getDpDistrictId());
                    }
                    if (!TextUtils.isEmpty(openCity.getMtLevel())) {
                        openCityObject.addProperty("mtLevel", openCity.getMtLevel());
                    }
                    jo.add("openCity", openCityObject);
                }
                extraInfo = jo.toString();
            }
            // Returns the bundle JSON, the assembled JSON, or a value already cached.
            return extraInfo;
        } catch (Throwable e) {
            // Any failure is reported and yields an empty string, including the failure from a
            // null location when needExtraInfo is true. extraInfo keeps whatever it held before,
            // so a later call tries again.
            LocateLog.reportException(OldMTLocation.class.getName(), e);
            return "";
        }
    }

    @Override
    public MTLocation.IndoorType getIndoorType() {
        // Indoor type 0 maps to OUTDOOR and 1 maps to INDOOR. Any other value, for example 2,
        // gives UNKNOWN, and so does a null fix.
        if (location != null) {
            switch (location.getIndoorType()) {
                case 0:
                    return MTLocation.IndoorType.OUTDOOR;
                case 1:
                    return MTLocation.IndoorType.INDOOR;
                default:
                    return MTLocation.IndoorType.UNKNOWN;
            }
        }
        return MTLocation.IndoorType.UNKNOWN;
    }

    @Override
    public MTLocation.LocationType getLocationType() {
        // location scene 1 marks a fast location
        if (location == null || location.getLocationScene() != 1) {
            // A null fix also reports NORMAL, not FAST.
            return MTLocation.LocationType.NORMAL;
        }
        return MTLocation.LocationType.FAST;
    }

    @Override
    public String getProvider() {
        // For every provider text, including the five compared below, the result equals
        // location.getProvider(). Only a null fix returns an empty string.
        if (location == null) {
            return "";
        }
        if (TextUtils.equals("gears", location.getProvider())) {
            return "gears";
        }
        if (TextUtils.equals("mars", location.getProvider())) {
            return "mars";
        }
        if (TextUtils.equals("network", location.getProvider())) {
            return "network";
        }
        if (TextUtils.equals("fused", location.getProvider())) {
            return "fused";
        }
        if (TextUtils.equals("usercancel", location.getProvider())) {
            return "usercancel";
        }
        return location.getProvider();
    }

    @Override
    public MTLocation.LocationStatus getStatusCode() {
        // A null fix passes -1 to LocationConstants.getLocationStatus, which decides the resulting
        // status.
        return LocationConstants.getLocationStatus(location != null ? location.getStatusCode() : -1);
    }

    @Override
    public float getAccuracy() {
        // Accuracy and altitude fall back to -1 with no fix. Speed, latitude, longitude and GPS
        // quality fall back to 0.
        return location != null ? location.getAccuracy() : -1.0f;
    }

    @Override
    public double getAltitude() {
        return location != null ? location.getAltitude() : -1.0d;
    }

    /**
     * With no fix this returns an empty string. allowUpdateNewCache reads location.getFrom()
     * directly instead of calling this method.
     */
    public String getFrom() {
        return location != null ? location.getFrom() : "";
    }

    @Override
    public int getGpsQuality() {
        return location != null ? location.getGpsQuality() : 0;
    }

    @Override
    public float getIndoorScore() {
        // With no fix the score is 0.5 rather than 0.
        return location != null ? location.getIndoorScore() : 0.5f;
    }

    @Override
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0d;
    }

    @Override
    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0d;
    }

    public String getSource() {
        // Falls back to the text "unknown", not to an empty string as getFrom does.
        return location != null ? location.getSource() : "unknown";
    }

    @Override
    public float getSpeed() {
        return location != null ? location.getSpeed() : 0.0f;
    }

    @Override
    public long getTimestamp() {
        // Reads location directly with no null fallback, so it requires a non-null fix.
        return location.getTime();
    }

    @Override
    public String getTraceId() {
        // Also requires a non-null fix.
        return location.getTraceId();
    }

}
