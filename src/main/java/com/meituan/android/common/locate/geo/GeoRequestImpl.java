/*
 * Reverse-geocodes an MtLocation into a city, district and address, either as a GeoResult or
 * written into a Bundle and the location itself. requestWithCoordType picks one of two paths by
 * LocateConfig.useGearsApi: a request through the shared LocationService that parseNetJson
 * decodes, or a GeocodeSearch query that handleResult maps. Either way the result is stored in
 * GeoResultCache, which getAddress consults first. requestGeoInfo runs a POST on its own thread,
 * waits on a latch for at most the preference-driven timeout, and turns the outcome into an int
 * code. One shared instance comes from InstanceHolder, and its constructor creates geoService
 * before any request can use it.
 */
package com.meituan.android.common.locate.geo;

import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.GeoResult;
import com.meituan.android.common.locate.LocateConfig;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.GeoResultCache;
import com.meituan.android.common.locate.cache.ApiKeyProvider;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.LocateLog2;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.provider.CityInfoProvider;
import com.meituan.android.common.locate.reporter.LocatorPreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PackageSigner;
import com.meituan.android.common.locate.util.SignatureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.LocationService;
import com.sankuai.meituan.mapfoundation.starship.StarshipFactory;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocode;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不再维护
 */
@Deprecated
public class GeoRequestImpl {
    /**
     * Checked at the top of most methods: when PatchProxy.isSupport reports a replacement, the
     * call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by requestByCoordType: 1 when the incoming location's coordinate type is 0,
     * otherwise 0.
     */
    public int coordType;
    /**
     * Created at most once by initGeoService; requestViaGears calls request on it and the
     * requestGeoInfo worker calls post on it.
     */
    public LocationService geoService;

    /**
     * Sets coordType to 0, then fills geoService, so a constructed instance is ready for both
     * network paths.
     */
    @Deprecated
    public GeoRequestImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12692270)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12692270);
            return;
        }
        this.coordType = 0;
        initGeoService();
    }

    /**
     * These three static accessors are what the anonymous Runnable in requestGeoInfo calls to
     * reach the headers, the service and the response parser of the enclosing instance.
     */
    public static Map getParams(GeoRequestImpl instance) {
        return instance.buildHeaders();
    }

    public static LocationService getGeoService(GeoRequestImpl instance) {
        return instance.geoService;
    }

    public static boolean parseGeoResponse(GeoRequestImpl instance, Bundle extras, String data, MtLocation location) {
        return instance.handleParseGeoInfo(extras, data, location);
    }

    /**
     * Holder for the shared instance; the JVM creates it when the holder class is first
     * initialized, which happens on the first getInstance call.
     */
    @Deprecated
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built with the public constructor, so geoService is already set when getInstance
         * returns.
         */
        public static final GeoRequestImpl instance = new GeoRequestImpl();

        public static GeoRequestImpl getInstance() {
            return instance;
        }
    }

    /**
     * Returns the same instance for every caller unless a patch dispatch replaces the call.
     */
    @Deprecated
    public static GeoRequestImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13202149)) {
            return (GeoRequestImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13202149);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The API key appears here and again in the query parameters; X-INFO is an encrypted string
     * bound to the app's signature and package name.
     */
    public final Map<String, Object> buildHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11523679)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11523679);
        }
        HashMap headers = new HashMap();
        headers.put("key", ApiKeyProvider.getInstance().getApiKey());
        headers.put("AuthEncrypt", "AES/GCM");
        headers.put("platinfo", getPlatformInfo());
        headers.put("X-INFO", buildXInfo());
        return headers;
    }

    /**
     * With a null location only region, cityId and appId are sent, so callers that need
     * coordinates must pass a non-null location.
     */
    public Map<String, Object> buildQueryParams(MtLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, 10469172)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, 10469172);
        }
        HashMap<String, Object> params = new HashMap();
        if (loc != null) {
            // Longitude comes first, for example longitude 116.4 and latitude 39.9 give
            // "116.4,39.9".
            String locString = new StringBuilder(String.valueOf(loc.getLongitude())).append(",").append(loc.getLatitude()).toString();
            params.put("key", ApiKeyProvider.getInstance().getApiKey());
            params.put("location", locString);
            params.put("language", LocationUtils.getLanguage());
            // Coordinate type 0 is sent as "wgs84"; every other value is sent as "gcj02".
            params.put("coordtype", loc.getCoordinateType() == 0 ? "wgs84" : "gcj02");
        }
        // These city fields are added whether or not a location was given.
        params.put("region", CityInfoProvider.getInstance().getRegion());
        params.put("cityId", CityInfoProvider.getInstance().getCityId());
        params.put("appId", CityInfoProvider.getInstance().getAppId());
        return params;
    }

    /**
     * The null check keeps a second call from replacing a service that already exists.
     */
    @Deprecated
    public final void initGeoService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4566541)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4566541);
        } else if (this.geoService == null) {
            this.geoService = StarshipFactory.getLocationService();
        }
    }

    /**
     * A null location throws IOException rather than returning an error result; expectCoordType is
     * forwarded into the patch dispatch.
     */
    public final GeoResult requestWithCoordType(MtLocation loc, int expectCoordType) throws IOException {
        if (PatchProxy.isSupport(new Object[]{loc, new Integer(expectCoordType)}, this, changeQuickRedirect, 9267159)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{loc, new Integer(expectCoordType)}, this, changeQuickRedirect, 9267159);
        } else if (loc == null) {
            throw new IOException("loc is null");
        } else {
            GeoResult result = new GeoResult();
            if (LocateConfig.useGearsApi) {
                // 1. 使用GearsLocatorV3API的方式获取反编码信息
                result = requestViaGears(loc);
            } else {
                // 2. 使用locate-service的方式获取反编码信息
                result = requestViaLocateService(loc);
            }
            // Every result is cached under the location, including ones carrying an error code, so
            // a later getAddress for that location returns it without a new request.
            GeoResultCache.getInstance().put(loc, result);
            return result;
        }
    }

    /**
     * Errors are reported through the GeoResult: -1 for a null location and 3 when the search
     * throws; handleResult builds every other outcome.
     */
    public final GeoResult requestViaLocateService(MtLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, 579496)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, 579496);
        }
        LocateLog2.log("GeoRequestImpl doRequestViaLocateService: ", 1);
        GeoResult result = new GeoResult();
        // Here a null location yields error code -1, whereas requestViaGears returns a result with
        // no code set.
        if (loc == null) {
            result.setErrorCode(-1);
            return result;
        }

        // geocode
        LatLngPoint point = new LatLngPoint(loc.getLatitude(), loc.getLongitude());
        ReGeocodeQuery query = new ReGeocodeQuery("YOUR_MAP_API_KEY", point);
        // MT_FRONT_CITY is requested because handleResult parses getMtFrontCityId into the city
        // id; leaving it out would make that parse fall back to -2.
        query.setShowFields(ReGeocodeQuery.ShowField.BASE, ReGeocodeQuery.ShowField.ADMIN, ReGeocodeQuery.ShowField.MT_FRONT_CITY);
        GeocodeSearch geocodeSearch = new GeocodeSearch(ContextProvider2.getContext());
        ReGeocodeResult geocodeResult = null;
        try {
            geocodeResult = geocodeSearch.getReGeocode(query);
        } catch (Exception ex) {
            // Any failure of the blocking search call, network or otherwise, is reported as error
            // code 3.
            LocateLog2.log("GeoRequestImpl doRequestViaLocateService error: " + ex.getLocalizedMessage(), 1);
            result.setErrorCode(3);
            return result;
        }
        return handleResult(geocodeResult);
    }

    /**
     * A null location returns null instead of throwing; a cache hit skips the network entirely,
     * and otherwise the IOException from requestWithCoordType reaches the caller.
     */
    @Deprecated
    public GeoResult getAddress(MtLocation loc) throws IOException {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, 7580770)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, 7580770);
        } else if (loc == null) {
            LogUtils.log("GeoCoderImplRetrofit getAddress location is null");
            return null;
        } else {
            GeoResult result = GeoResultCache.getInstance().get(loc);
            if (result == null) {
                try {
                    result = requestByCoordType(loc);
                } catch (Throwable e) {
                    throw e;
                }
            }
            return result;
        }
    }

    /**
     * The location must be non-null here, because getCoordinateType is called before
     * requestWithCoordType can do its own null check.
     */
    public final GeoResult requestByCoordType(MtLocation location) throws IOException {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 3921491)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 3921491);
        }
        // Maps the coordinate type: 0 becomes 1 and anything else, for example 1, becomes 0.
        this.coordType = location.getCoordinateType() == 0 ? 1 : 0;
        return requestWithCoordType(location, this.coordType);
    }

    /**
     * Supplies how long requestGeoInfo waits on its latch, in milliseconds.
     */
    public final long getOverseaTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 596499)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 596499)).longValue();
        }
        // Falls back to 5000 ms when the preference "over_sea_re_geo_time" has not been stored.
        return LocatorPreferences.getPreferences().getLong("over_sea_re_geo_time", 5000L);
    }

    /**
     * The plaintext has the form "SHA1=<signature>&packageName=<package>", and it is encrypted
     * with a key derived from the API key.
     */
    public final String buildXInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9737105)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9737105);
        }
        String signature = PackageSigner.getSignatureSha1(ContextProvider2.getContext());
        String packageName = ContextProvider2.getContext().getPackageName();
        String key = SignatureUtils.deriveKey(ApiKeyProvider.getInstance().getApiKey());
        return SignatureUtils.encrypt(new StringBuilder("SHA1=").append(signature).append("&").append("packageName=").append(packageName).toString(), key);
    }

    /**
     * Sent as the platinfo header by buildHeaders.
     */
    public final String getPlatformInfo() {
        return "platform=Android&version=2.1240.4&product=aboard&module=location";
    }

    /**
     * Every failure returns a GeoResult with an error code instead of throwing; a JSONException
     * from any getter below becomes code 3.
     */
    public final GeoResult parseNetJson(String responseStr) {
        if (PatchProxy.isSupport(new Object[]{responseStr}, this, changeQuickRedirect, 6558952)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{responseStr}, this, changeQuickRedirect, 6558952);
        }
        GeoResult result = new GeoResult();
        try {
            JSONObject responseData = new JSONObject(responseStr);
            // A top-level "code" other than 200, for example 500, stops parsing with error code 3;
            // when the field is missing, parsing goes on.
            if (responseData.has("code")) {
                if (responseData.getInt("code") != 200) {
                    result.setErrorCode(3);
                    return result;
                }
            }
            // An "error" object wins over any data: its own code, or 3 if it has none, becomes the
            // error code, and its message becomes the detail.
            if (responseData.has("error")) {
                JSONObject errorObject = responseData.getJSONObject("error");
                int errorCode = errorObject.has("code") ? errorObject.getInt("code") : 3;
                result.setErrorCode(errorCode);
                String errorMsg = errorObject.has("message") ? errorObject.getString("message") : "";
                result.setDetail(errorMsg);
                return result;
            }
            String province;
            String city;
            String formatted_address;
            JSONArray regeocode;
            // The same flag that chose the request path in requestWithCoordType chooses the
            // response layout here, so both must agree.
            if (LocateConfig.useGearsApi) {
                // 1. 使用GearsLocatorV3API的方式获取反编码信息
                regeocode = responseData.has("regeocode") ? responseData.getJSONArray("regeocode") : null;
                // An absent or empty "regeocode" array gives code 3; only the first element is
                // read.
                if (regeocode == null || regeocode.length() < 1) {
                    result.setErrorCode(3);
                    LocateLog2.log(" GearsLocatorV3 handleJsonString data == null", 1);
                    return result;
                }
                JSONObject firstItem = regeocode.getJSONObject(0);
                String country = firstItem.optString("country", "");
                province = firstItem.optString("province", "");
                city = firstItem.optString("city", "");
                String district = firstItem.optString("district", "");
                String township = firstItem.optString("township", "");
                formatted_address = firstItem.optString("formatted_address", "");
                LogUtils.log("GeoRequestImpl  parse address info : " + country + "; " + province + "; " + city + "; " + district + "; " + township + "; " + formatted_address);
                result.setCity(city);
                result.setDistrict(district);
                result.setDetail(formatted_address);
            } else {
                // 2. 使用locate-service的方式获取反编码信息
                JSONObject data = responseData.getJSONObject("data");
                // An empty city falls back to the province; getString throws on a missing key,
                // which ends in code 3 through the catch below.
                if (TextUtils.isEmpty(data.getString("city"))) {
                    city = data.getString("province");
                } else {
                    city = data.getString("city");
                }
                // 去掉city中最后一个"市"字及其后的部分
                int pos;
                // lastIndexOf finds the last occurrence of that character, and substring keeps
                // what precedes it; for example a hit at index 3 keeps the first three characters,
                // while a hit at index 0 fails pos > 0 and keeps the name whole.
                if (city != null && (pos = city.lastIndexOf("\u5e02")) > 0 && pos < city.length()) {
                    city = city.substring(0, pos);
                }
                result.setCity(city);
                result.setDistrict(data.getString("district"));
                result.setDetail(data.getString("detail"));
                // A missing "id" leaves the city id at -2, the same default handleResult uses.
                result.setCityId(data.optInt("id", -2));

                // A false "isOpen" flags error code 4, but city, district and detail stay filled,
                // so callers can still show them.
                if (!data.optBoolean("isOpen", true)) {
                    result.setErrorCode(4);
                }
            }
            return result;
        } catch (JSONException e2) {
            LogUtils.log("getFromNet JSONException: " + e2.getMessage());
            result.setErrorCode(3);
            return result;
        }
    }

    /**
     * Returns true only after the Bundle and the location's MTAddress are both written; on any
     * failure it returns false, and fields already put may remain in the Bundle.
     */
    public final boolean handleParseGeoInfo(Bundle extras, String responseStr, MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{extras, responseStr, mtLocation}, this, changeQuickRedirect, 5982891)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{extras, responseStr, mtLocation}, this, changeQuickRedirect, 5982891)).booleanValue();
        }
        try {
            LogUtils.log("GeoRequestImpl  GeoRequestImpl response str is: " + responseStr);
            JSONObject root = new JSONObject(responseStr);
            // A missing "status" throws JSONException and returns false, just as a status other
            // than 200 does.
            if (root.getInt("status") != 200) {
                return false;
            }
            JSONArray regeocode = null;
            if (root.has("regeocode")) {
                regeocode = root.getJSONArray("regeocode");
            }
            // An empty array makes getJSONObject(0) throw JSONException, so that case also ends as
            // false through the catch.
            if (regeocode == null || regeocode.getJSONObject(0) == null) {
                LocateLog2.log("GeoRequestImpl  GearsLocatorV3 handleJsonString data == null", 1);
                return false;
            }

            JSONObject firstItem = regeocode.getJSONObject(0);
            String country = firstItem.optString("country", "");
            String province = firstItem.optString("province", "");
            String city = firstItem.optString("city", "");
            String district = firstItem.optString("district", "");
            String township = firstItem.optString("township", "");
            String formatted_address = firstItem.optString("formatted_address", "");
            MTAddress mt_address = null;
            LogUtils.log("GeoRequestImpl  handleParseGeoInfo parse address info : " + country + "; " + province + "; " + city + "; " + district + "; " + township + "; " + formatted_address);

            // The combined "address" string lists district before city, so any reader of this key
            // must not assume province-city-district order.
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append("country: ").append(country).append(" ");
            addressBuilder.append("province: ").append(province).append(" ");
            addressBuilder.append("district: ").append(district).append(" ");
            addressBuilder.append("city: ").append(city).append(" ");
            addressBuilder.append("detail: ").append(formatted_address).append(" ");
            addressBuilder.append("township: ").append(township);
            extras.putString("address", addressBuilder.toString());

            // Each part is also stored under its own key, so readers do not need to split the
            // combined string.
            extras.putString("country", country);
            extras.putString("province", province);
            extras.putString("district", district);
            extras.putString("city", city);
            extras.putString("detail", formatted_address);
            extras.putString("township", township);

            // The empty strings fill MTAddress fields this response does not provide.
            mt_address = new MTAddress(country, province, city, district, formatted_address, "", "", township, "");
            mtLocation.setMtAddress(mt_address);
        } catch (JSONException e) {
            LocateLog2.log("GeoRequestImpl  GeoRequestImplV2::handleParseGeoInfo: JsonException e = " + e.getMessage(), 1);
            LogUtils.log(new StringBuilder("GeoRequestImpl  GeoRequestImplV2::handleParseGeoInfo: JsonException : ").append(e.getMessage()).toString());
            return false;
        } catch (Exception e2) {
            LocateLog2.log("GeoRequestImpl  GeoRequestImplV2::handleParseGeoInfo: Throwable e = " + e2.getMessage(), 1);
            LogUtils.log(new StringBuilder("GeoRequestImpl  GeoRequestImplV2::handleParseGeoInfo: exception ").append(e2.getMessage()).toString());
            return false;
        }
        return true;
    }

    /**
     * Takes only the first ReGeocode of the list; an empty or null list leaves the result empty,
     * with no error code.
     */
    public final GeoResult handleResult(ReGeocodeResult geocodeResult) {
        if (PatchProxy.isSupport(new Object[]{geocodeResult}, this, changeQuickRedirect, 5968456)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{geocodeResult}, this, changeQuickRedirect, 5968456);
        }
        GeoResult result = new GeoResult();
        // A null result from the reverse geocode search gives an empty GeoResult with no error
        // code set.
        if (geocodeResult == null) {
            return result;
        }
        List<ReGeocode> reList = geocodeResult.getReGeocodes();
        ReGeocode reGeocode = null;
        if (reList != null && reList.size() > 0) {
            reGeocode = reList.get(0);
        }
        if (reGeocode != null) {
            result.setDetail(reGeocode.getAddress());

            String city;
            // As in parseNetJson, an empty city falls back to the province before the trailing
            // part is cut.
            if (TextUtils.isEmpty(reGeocode.getCity())) {
                city = reGeocode.getProvince();
            } else {
                city = reGeocode.getCity();
            }
            // 去掉city中最后一个"市"字及其后的部分
            int pos;
            if (city != null && (pos = city.lastIndexOf("\u5e02")) > 0 && pos < city.length()) {
                city = city.substring(0, pos);
            }
            result.setCity(city);
            result.setDistrict(reGeocode.getDistrict());

            // A missing or non-numeric front-city id fails Integer.parseInt, is logged, and leaves
            // -2.
            int cityId = -2;
            try {
                cityId = Integer.parseInt(reGeocode.getMtFrontCityId());
            } catch (Exception ex) {
                LocateLog2.log("GeoRequestImpl doRequestViaLocateService handleResult error: " + ex.getLocalizedMessage() + ", cityId: " + reGeocode.getMtFrontCityId(), 1);
            }
            result.setCityId(cityId);
        }
        return result;
    }

    /**
     * Blocks the calling thread for up to getOverseaTimeout milliseconds, which is why it must not
     * run on the main thread.
     */
    @WorkerThread
    public int requestGeoInfo(final Bundle extras, final MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{extras, mtLocation}, this, changeQuickRedirect, 9570429)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{extras, mtLocation}, this, changeQuickRedirect, 9570429)).intValue();
        }

        // A one-element array lets the anonymous Runnable hand its outcome back to this thread,
        // since captured locals must be final.
        final boolean[] success = {true};
        final long overseaTimeout = getOverseaTimeout();
        final long start = System.currentTimeMillis();
        LogUtils.log("GeoRequestImpl geoCoderTimeOut " + overseaTimeout);
        // Counted down once by the worker; await returning true means the worker finished, and the
        // latch also makes success[0] visible to this thread.
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadCenter.newThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The worker posts to the URL from CityInfoProvider with the headers and query
                    // parameters built for this location; an empty reply counts as failure without
                    // parsing.
                    String result = GeoRequestImpl.getGeoService(GeoRequestImpl.this).post(CityInfoProvider.getInstance().getGeoUrl(), GeoRequestImpl.getParams(GeoRequestImpl.this), GeoRequestImpl.this.buildQueryParams(mtLocation), null);
                    if (TextUtils.isEmpty(result)) {
                        success[0] = false;
                    } else {
                        success[0] = GeoRequestImpl.parseGeoResponse(GeoRequestImpl.this, extras, result, mtLocation);
                    }
                    LogUtils.log("GeoRequestImpl :end " + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    success[0] = false;
                    LocateLog2.log("GeoRequestImpl  GeoRequestImplV2::geoThread::requestGeoInfo:: Exception = " + e.toString(), 1);
                }
                // Runs after both the success path and the catch, so a worker that throws still
                // releases the waiting thread early.
                latch.countDown();
            }
        }, "post_geocoder_oversea_thread").start();
        // Outcome codes: 5 when the worker finished and parsing succeeded, 103 when it finished
        // but failed, 104 when the wait timed out.
        int geoType = 5;
        try {
            // For example, with the default 5000 ms, a reply arriving after 6 seconds gives 104
            // even if its parse would have succeeded.
            if (!latch.await(overseaTimeout, TimeUnit.MILLISECONDS)) {
                geoType = 104;
            } else if (!success[0]) {
                geoType = 103;
            }
        } catch (InterruptedException e) {
            LogUtils.log("GeoRequestImpl requestGeoInfo:InterruptedException");
        }
        LogUtils.log("GeoRequestImpl geoType " + geoType);
        return geoType;
    }

    /**
     * Unlike requestGeoInfo, this calls request synchronously on the current thread with no
     * timeout of its own, and hands the raw reply to parseNetJson.
     */
    public final GeoResult requestViaGears(MtLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, 576088)) {
            return (GeoResult) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, 576088);
        }
        GeoResult result = new GeoResult();
        // A null location returns an empty GeoResult with no error code, so callers cannot tell it
        // apart from an empty answer by the code alone.
        if (loc == null) {
            return result;
        }
        try {
            // Exceptions from the request or from parsing are logged, and the caller gets a
            // GeoResult with error code 3.
            result = parseNetJson(geoService.request(CityInfoProvider.getInstance().getGeoUrl(), buildHeaders(), buildQueryParams(loc), null, null));
        } catch (Exception e) {
            LocateLog2.log("GeoRequestImpl requestViaGears error: " + e.getLocalizedMessage(), 1);
            result.setErrorCode(3);
        }
        return result;
    }
}
