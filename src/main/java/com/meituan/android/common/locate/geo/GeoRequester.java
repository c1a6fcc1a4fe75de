/*
 * Reverse-geocodes an MtLocation into address fields on a Bundle, trying sources in order. It
 * first looks for a GearsCache entry keyed by the fix's GeoHash, then makes a remote request or
 * reuses the last in-memory result when the fix is close and recent, and finally falls back to the
 * Android Geocoder when the earlier steps fail. checkAndGetReGeoLocation drives this path and
 * returns an int geo type, also stored under "geotype", and isGeoFailed decides which codes count
 * as results. The singleton's lastLocationInfo is written after a successful cache or remote
 * lookup and read by isNearLastLocation to allow reuse, while successful remote lookups are stored
 * in GearsCache for later fixes in the same cell. Most methods first ask PatchProxy.isSupport and,
 * when it is true, return what PatchProxy.accessDispatch yields instead of running their own body.
 */
package com.meituan.android.common.locate.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleScanner;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.model.CachedLocation;
import com.meituan.android.common.locate.model.GeoHash;
import com.meituan.android.common.locate.model.GeoResult;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.LocateCacheLogger;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.platform.logs.LocateStats;
import com.meituan.android.common.locate.protocal.ProtocolRequest;
import com.meituan.android.common.locate.provider.CacheSettings;
import com.meituan.android.common.locate.provider.CellInfoHelper;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.LocationInfoProvider;
import com.meituan.android.common.locate.provider.StatusInfoProvider;
import com.meituan.android.common.locate.remote.RemoteGeoClient;
import com.meituan.android.common.locate.repo.request.RequestBuilder;
import com.meituan.android.common.locate.repo.response.ResponseParser;
import com.meituan.android.common.locate.reporter.CacheConfigs;
import com.meituan.android.common.locate.reporter.CollectSwitch;
import com.meituan.android.common.locate.reporter.GeocoderConfig;
import com.meituan.android.common.locate.reporter.LocatorPreferences;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.strategy.GeoStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoRequester {
    /**
     * Lazily created singleton; volatile so the unlocked first check in getInstance sees a fully
     * constructed object.
     */
    public static volatile GeoRequester instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Location of the last cache or remote result, written by checkAndGetReGeoLocation and read
     * back both to test nearness and to copy address data for in-memory reuse.
     */
    public MtLocationInfo lastLocationInfo;

    /**
     * Static bridge to requestReGeo, used by the background recoup thread, which calls it on the
     * singleton with a copied location and a fresh Bundle.
     */
    public static int requestReGeoFor(GeoRequester requester, MtLocation mtLocation, Bundle bundle) {
        return requester.requestReGeo(mtLocation, bundle);
    }

    public static GeoRequester getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14765546)) {
            return (GeoRequester) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14765546);
        }
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from building two instances; the lock object is the SystemLocator class.
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new GeoRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards to geocodeWithSystem; this is the call the timeout worker thread in reGeoFromSystem
     * makes.
     */
    public static void geocode(double latitude, double longitude, GeoResult geoResult) throws IOException {
        geocodeWithSystem(latitude, longitude, geoResult);
    }

    /**
     * Used by the catch blocks in checkAndGetReGeoLocation so failures are logged together with
     * the current source flags.
     */
    public static void logGeo(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 5594148)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 5594148);
        } else {
            LocateLogger.log("GeoRequester " + str);
        }
    }

    /**
     * Fills geoResult from up to three Android Geocoder addresses, each field taking the first
     * non-empty value in list order, because a field set to "" still counts as empty and a later
     * address can replace it. Example: if address 0 has no locality and address 1 has one, city
     * comes from address 1. Exceptions from the lookup are logged and swallowed, leaving success
     * as it was.
     */
    public static void geocodeWithSystem(double latitude, double longitude, GeoResult geoResult) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude), geoResult}, null, changeQuickRedirect, 15629755)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude), geoResult}, null, changeQuickRedirect, 15629755);
            return;
        }
        Context context = ContextProvider.getContext();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // Exactly 0.0 on either axis is treated as missing and returns before any lookup without
        // setting success; this also covers the 0.0 that reGeoFromSystem substitutes when the
        // location has no extras.
        if (latitude == 0.0d || longitude == 0.0d) {
            LocateLogger.log("GeoRequester postGeoCoderInfo latitude or longitude is illegal");
            return;
        }
        try {
            List<Address> fromLocation = geocoder.getFromLocation(latitude, longitude, 3);
            LogUtils.log("GeoRequester enter system GeoCoder");
            // A null or empty list marks failure; a non-empty list reaches success true at the end
            // even if every entry was null and no field got filled.
            if (fromLocation == null || fromLocation.size() <= 0) {
                geoResult.setSuccess(false);
                return;
            }
            LogUtils.log("GeoRequester address list real size is: " + fromLocation.size());
            for (int i2 = 0; i2 < fromLocation.size(); i2++) {
                Address address = fromLocation.get(i2);
                if (address != null) {
                    LogUtils.log("GeoRequester  address info: country: " + address.getCountryName() + " adminArea: " + address.getAdminArea() + " locality: " + address.getLocality() + " thoroughfare: " + address.getThoroughfare());
                    // Country, province, city, district and detail map to country name, admin
                    // area, locality, thoroughfare and sub-thoroughfare.
                    if (TextUtils.isEmpty(geoResult.getCountry())) {
                        geoResult.setCountry(TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                    }
                    if (TextUtils.isEmpty(geoResult.getProvince())) {
                        geoResult.setProvince(TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                    }
                    if (TextUtils.isEmpty(geoResult.getCity())) {
                        geoResult.setCity(TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                    }
                    if (TextUtils.isEmpty(geoResult.getDistrict())) {
                        geoResult.setDistrict(TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                    }
                    if (TextUtils.isEmpty(geoResult.getDetail())) {
                        geoResult.setDetail(TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : address.getSubThoroughfare());
                    }
                    if (TextUtils.isEmpty(geoResult.getAddress())) {
                        // The index is inclusive, hence <=; only the first non-empty address line
                        // of the first address that has one is kept.
                        int maxAddressLineIndex = address.getMaxAddressLineIndex();
                        for (int i = 0; i <= maxAddressLineIndex; i++) {
                            if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                                LogUtils.log("GeoRequester  address line in use: " + address.getAddressLine(i));
                                geoResult.setAddress(address.getAddressLine(i));
                                break;
                            }
                        }
                    }
                }
            }
            geoResult.setSuccess(true);
        } catch (Exception e) {
            LogUtils.log("GeoRequester  " + e.getMessage());
        }
    }

    /**
     * Runs the system geocoder on the fix's raw GPS coordinates and, on success, copies the result
     * into bundle and into an MTAddress set on mtLocation. It returns 2 on success, 102 when the
     * wait timed out or threw, and otherwise keeps the starting value 101.
     */
    public final int reGeoFromSystem(final MtLocation mtLocation, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 11024623)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 11024623)).intValue();
        }
        Context context = ContextProvider.getContext();
        final long currentTimeMillis = System.currentTimeMillis();
        final GeoResult geoResult = new GeoResult();
        boolean timeoutEnabled = GeocoderConfig.getInstance(context).isTimeoutEnabled();
        // Coordinates come from the "gpslat" and "gpslng" extras, not getLatitude and
        // getLongitude; with no extras both are 0.0, which geocodeWithSystem rejects, so the
        // result is 101 or 102.
        final double lat = mtLocation.getExtras() == null ? 0.0d : mtLocation.getExtras().getDouble("gpslat");
        final double lng = mtLocation.getExtras() == null ? 0.0d : mtLocation.getExtras().getDouble("gpslng");
        int geoType = 101;
        // With the timeout on, the geocoder runs on its own thread so this caller waits no longer
        // than the configured timeout.
        if (timeoutEnabled) {
            final long startTime = System.currentTimeMillis();
            // The worker counts the latch down only after geocode returns normally; if geocode
            // throws an IOException, the latch stays closed and the caller waits the whole
            // timeout.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ThreadCenter.newThread(new Runnable() {
                public void run() {
                    try {
                        LogUtils.log("zjd_geocoder:start");
                        GeoRequester.geocode(lat, lng, geoResult);
                        LogUtils.log("zjd_geocoder:end " + (System.currentTimeMillis() - startTime));
                        countDownLatch.countDown();
                    } catch (IOException e) {
                        geoResult.setSuccess(false);
                    }
                }
            }, "post_geocoder_thread").start();
            long timeout = GeocoderConfig.getInstance(context).getTimeout();
            try {
                // await returns as soon as the worker finishes, or after timeout milliseconds; the
                // worker is not stopped and can still write into geoResult afterwards.
                countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
                LogUtils.log("zjd_geocoder:main thread start " + (System.currentTimeMillis() - startTime) + " horn " + timeout);
                if (geoResult.isSuccess()) {
                    geoType = 2;
                } else if (System.currentTimeMillis() - currentTimeMillis >= timeout) {
                    geoType = 102;
                }
            } catch (Exception e) {
                LogUtils.log("GeoRequester getReGeoInfoFromSystem exception: " + Log.getStackTraceString(e));
                geoType = 102;
            }
        } else {
            LogUtils.log("zjd_geocoder:no open timeout");
            try {
                // Without the timeout, the lookup runs on the calling thread, which blocks for as
                // long as the geocoder takes.
                geocodeWithSystem(lat, lng, geoResult);
                geoType = geoResult.isSuccess() ? 2 : 101;
            } catch (Exception e2) {
                LocateLogger.log("GeoRequester postGeoCoderInfo exception: " + Log.getStackTraceString(e2));
            }
        }
        // Only a success touches bundle and mtLocation; on failure both keep what they had.
        if (geoResult.isSuccess()) {
            bundle.putString("address", geoResult.getAddress());
            bundle.putString("country", geoResult.getCountry());
            bundle.putString("province", geoResult.getProvince());
            bundle.putString("city", geoResult.getCity());
            bundle.putString("district", geoResult.getDistrict());
            bundle.putString("detail", geoResult.getDetail());
            // Codes such as adcode, city code and town code are copied from geoResult as they are;
            // geocodeWithSystem never sets them.
            MTAddress mTAddress = new MTAddress(geoResult.getCountry(), geoResult.getProvince(), geoResult.getCity(), geoResult.getDistrict(), geoResult.getDetail(), geoResult.getAdCode(), geoResult.getCityCode(), geoResult.getTownCode(), geoResult.getTownship());
            GeoResult geoResult2 = geoResult;
            mTAddress.setProvinceCode(geoResult2.getProvinceCode());
            mTAddress.setDpName(geoResult2.getDpName());
            mtLocation.setMtAddress(mTAddress);
            bundle.putParcelable("mtaddress", mTAddress);
        }
        return geoType;
    }

    /**
     * Copies a fixed set of address keys from the first bundle into the second, so every listed
     * key exists in the target afterwards. Missing strings become "" and the two city ids become
     * -1. If either bundle is null, nothing is copied.
     */
    public final void copyAddressBundle(Bundle bundle, Bundle bundle2) {
        if (PatchProxy.isSupport(new Object[]{bundle, bundle2}, this, changeQuickRedirect, 16386071)) {
            PatchProxy.accessDispatch(new Object[]{bundle, bundle2}, this, changeQuickRedirect, 16386071);
            return;
        }
        if (bundle != null && bundle2 != null) {
            bundle2.putString("address", bundle.getString("address", ""));
            bundle2.putString("country", bundle.getString("country", ""));
            bundle2.putString("province", bundle.getString("province", ""));
            bundle2.putString("city", bundle.getString("city", ""));
            bundle2.putString("detail", bundle.getString("detail", ""));
            bundle2.putString("district", bundle.getString("district", ""));
            bundle2.putString("adcode", bundle.getString("adcode", ""));
            bundle2.putLong("cityid_mt", bundle.getLong("cityid_mt", -1));
            bundle2.putLong("cityid_dp", bundle.getLong("cityid_dp", -1));
            bundle2.putString("towncode", bundle.getString("towncode", ""));
            bundle2.putString("township", bundle.getString("township", ""));
            bundle2.putString("detail_type_name", bundle.getString("detail_type_name", ""));
            bundle2.putString("citycode", bundle.getString("citycode", ""));
            bundle2.putString("provinceCode", bundle.getString("provinceCode", ""));
            bundle2.putString("dpName", bundle.getString("dpName", ""));
            bundle2.putString("reqId", bundle.getString("reqId", ""));
            bundle2.putString("openCityStr", bundle.getString("openCityStr", ""));
            // The same openCityStr is stored as raw text and also passed to
            // LocationUtils.putOpenCity, which writes into the target bundle.
            LocationUtils.putOpenCity(bundle.getString("openCityStr", ""), bundle2);
            bundle2.putParcelable("mtaddress", bundle.getParcelable("mtaddress"));
            bundle2.putParcelableArrayList("pois", bundle.getParcelableArrayList("pois"));
        }
    }

    /**
     * Returns -1 without touching bundle when mtLocation is null or GeoStrategy has geo disabled.
     * Past that check, the result is 1 for a GearsCache hit, 4 for in-memory reuse, whatever
     * requestReGeo returns, 2, 101 or 102 from the system fallback, or 0 when no source ran; the
     * final steps write it with the elapsed time into bundle.
     */
    public int checkAndGetReGeoLocation(MtLocation mtLocation, Bundle bundle, Context context, boolean isFirstGps) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, bundle, context, new Byte(isFirstGps ? (byte) 1 : 0)}, this, changeQuickRedirect, 16369631)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mtLocation, bundle, context, new Byte(isFirstGps ? (byte) 1 : 0)}, this, changeQuickRedirect, 16369631)).intValue();
        } else if (mtLocation == null || !GeoStrategy.getInstance().isGeoEnabled()) {
            return -1;
        } else {
            SharedPreferences preferences = LocatorPreferences.getPreferences();
            int recoupEnabled = 0;
            // A null preferences object enables both sources and the first-fix recoup, matching
            // the stored defaults.
            boolean useSystemGeo = preferences == null || preferences.getBoolean("use_system_geo", true);
            boolean useMtGeo = preferences == null || preferences.getBoolean("use_mt_geo", true);
            if (preferences == null || preferences.getBoolean("enable_first_gps_geo_recoup", true)) {
                recoupEnabled = 1;
            }
            // This GeoHash string is the GearsCache lookup key and the same key requestReGeo
            // stores successful results under.
            String geoHash = GeoHash.fromLocation(mtLocation.getLatitude(), mtLocation.getLongitude()).toHashString();
            LocateLogger.log("GeoRequester SystemLocator geoHashStr8: " + geoHash + " lat:" + mtLocation.getLatitude() + "lng:" + mtLocation.getLongitude() + " isUseSysGeo: " + useSystemGeo + " isUseMtGeo: " + useMtGeo);
            // Taken before the cache lookup, so a cache hit's geoTime includes the lookup itself.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            GearsCache.CacheResult findCacheEntry = GearsCache.getInstance(context).findCacheEntry(geoHash, isFirstGps, mtLocation.getProvider());
            MtLocation location = findCacheEntry == null ? null : findCacheEntry.getLocation();
            String latLng = mtLocation.getLatitude() + "," + mtLocation.getLongitude();
            int geoType = 0;
            long geoTime = 0;
            // An entry without extras carries no address bundle, so it is handled as a miss.
            if (location == null || location.getExtras() == null) {
                // A first GPS fix never reuses memory; otherwise reuse needs isNearLastLocation to
                // be true, which also guarantees lastLocationInfo and its location are non-null
                // for the else branch. With useMtGeo off the type stays 0, which isGeoFailed
                // treats as failed, so the system fallback can still run.
                if (isFirstGps || !isNearLastLocation(mtLocation, context)) {
                    if (useMtGeo) {
                        try {
                            LocateLogger.log("GeoRequester  \u672a\u547d\u4e2dDB\u7f13\u5b58\u6216\u5185\u5b58\u7f13\u5b58\uff0c\u5f00\u59cb\u7f8e\u56e2\u9006\u5730\u7406\u8bf7\u6c42");
                            long elapsedRealtime2 = SystemClock.elapsedRealtime();
                            geoType = getInstance().requestReGeo(mtLocation, bundle);
                            geoTime = SystemClock.elapsedRealtime() - elapsedRealtime2;
                            LocateLogger.log("GeoRequester  \u7f8e\u56e2\u9006\u5730\u7406\u7ed3\u679c geoType=" + geoType);
                            LocateCacheLogger.logGeoSource(context, "mt_post", latLng, findCacheEntry, mtLocation);
                        } catch (Exception e) {
                            logGeo("[MT]  requestGeoWithNet exception: " + e.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMtGeo);
                        }
                    }
                } else {
                    try {
                        LocateLogger.log("GeoRequester   \u672a\u547d\u4e2dDB\u7f13\u5b58, \u547d\u4e2d\u5185\u5b58\u7f13\u5b58");
                        // Copies the previous result's address data onto this fix; geoTime stays 0
                        // on this path.
                        copyAddressBundle(this.lastLocationInfo.location.getExtras(), bundle);
                        mtLocation.setOpenCity(this.lastLocationInfo.location.getOpenCity());
                        mtLocation.setMtAddress(this.lastLocationInfo.location.getMtAddress());
                        mtLocation.setMTFloorInfo(this.lastLocationInfo.location.getMTFloorInfo());
                        mtLocation.setPoiList(this.lastLocationInfo.location.getPoiList());
                        mtLocation.setAoiList(this.lastLocationInfo.location.getAoiList());
                        mtLocation.setTraceId(this.lastLocationInfo.location.getTraceId());
                        mtLocation.setExtraInfo(this.lastLocationInfo.location.getExtraInfo());
                        geoType = 4;
                        LocateCacheLogger.logGeoSource(context, "mem_cache", latLng, findCacheEntry, this.lastLocationInfo.location);
                    } catch (Exception e2) {
                        logGeo("[MenCache] get regeo exception: " + e2.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMtGeo);
                    }
                }
            } else {
                try {
                    LocateLogger.log("GeoRequester  命中DB缓存");
                    // Copies the cached entry's address data onto the new fix, so the caller's fix
                    // keeps its own coordinates but gets the cached address.
                    copyAddressBundle(location.getExtras(), bundle);
                    mtLocation.setPoiList(location.getPoiList());
                    mtLocation.setAoiList(location.getAoiList());
                    mtLocation.setMtAddress(location.getMtAddress());
                    mtLocation.setMTFloorInfo(location.getMTFloorInfo());
                    mtLocation.setOpenCity(location.getOpenCity());
                    mtLocation.setTraceId(location.getTraceId());
                    mtLocation.setExtraInfo(location.getExtraInfo());
                    geoTime = SystemClock.elapsedRealtime() - elapsedRealtime;
                    geoType = 1;
                    LocateCacheLogger.logGeoSource(context, "db_cache", latLng, findCacheEntry, location);
                    if (isFirstGps && recoupEnabled != 0) {
                        // Request the Meituan reverse geocode again in the background for the first GPS fix
                        final MtLocation recoupLocation = new MtLocation(mtLocation);
                        // The copied location and fresh Bundle keep the background request away
                        // from the fix and bundle this call returns; its result code is discarded,
                        // but requestReGeo still writes a success into GearsCache.
                        ThreadCenter.newThread(new Runnable() {
                            @Override
                            public void run() {
                                GeoRequester.requestReGeoFor(GeoRequester.getInstance(), recoupLocation, new Bundle());
                            }
                        }, "recoupPost").start();
                    }
                } catch (Exception e3) {
                    logGeo("[Cache] get regeo exception: " + e3.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMtGeo);
                }
            }
            // Memory reuse (4) does not refresh lastLocationInfo, so its timestamp stays that of
            // the last real lookup and reuse ends after the configured max age even if the device
            // does not move. geoType cannot be 2 yet here, so only cache and remote results are
            // stored.
            if (!isGeoFailed(geoType, false) && geoType != 4) {
                this.lastLocationInfo = new MtLocationInfo(mtLocation, true, 0, System.currentTimeMillis());
            }
            try {
                // Runs for any failed code, including 0 when nothing was tried; a system success
                // makes the final type 2 and overwrites geoTime.
                if (isGeoFailed(geoType, false) && useSystemGeo) {
                    LocateLogger.log("GeoRequester  未命中美团逆地理，开始系统逆地理请求");
                    long elapsedRealtime3 = SystemClock.elapsedRealtime();
                    geoType = reGeoFromSystem(mtLocation, bundle);
                    geoTime = SystemClock.elapsedRealtime() - elapsedRealtime3;
                    LocateLogger.log("GeoRequester  系统逆地理结果 geoType=" + geoType);
                    LocateStats.getInstance().recordSystemGeo(geoTime, geoType);
                    LocateCacheLogger.logGeoSource(context, "sys_post", latLng, findCacheEntry, mtLocation);
                }
            } catch (Exception e4) {
                logGeo("[System] getReGeoInfoFromSystem exception: " + e4.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMtGeo);
            }
            bundle.putInt("geotype", geoType);
            bundle.putLong("geotime", geoTime);
            LocateLogger.log("GeoRequester  checkAndGetReGeoLocation geoType:" + geoType + " geoTime:" + geoTime + ", provider:" + mtLocation.getProvider() + ", isFirstGps:" + isFirstGps);
            return geoType;
        }
    }

    /**
     * Passes a null context and isFirstGps false, so in-memory reuse is possible and the recoup
     * thread never starts.
     */
    public void reGeocode(MtLocation mtLocation, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 8761292)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 8761292);
        } else {
            checkAndGetReGeoLocation(mtLocation, bundle, null, false);
        }
    }

    /**
     * Asks the remote service for an address. With CollectSwitch post-geo off it delegates to
     * GeoRequestImpl and caches only a result of 5. Otherwise it posts a JSON body and returns 3
     * when a code-200 reply with data is parsed, 301 when no location could be added to the
     * request, and 302 for any other failure.
     */
    public final int requestReGeo(MtLocation mtLocation, Bundle bundle) {
        // Stays "" unless a response arrives while mtLocation is non-null; an empty body ends in
        // 302.
        String responseBody = "";
        String traceIdKey = "M-TraceId";
        if (PatchProxy.isSupport(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 3893484)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mtLocation, bundle}, this, changeQuickRedirect, 3893484)).intValue();
        } else if (!CollectSwitch.getInstance(ContextProvider.getContext()).isPostGeoEnabled()) {
            int requestGeoInfo = GeoRequestImpl.getInstance().requestGeoInfo(bundle, mtLocation);
            if (requestGeoInfo == 5) {
                Context context = ContextProvider.getContext();
                if (context != null) {
                    // The cached copy carries bundle as its extras, so checkAndGetReGeoLocation
                    // later sees non-null extras for this GeoHash and treats the entry as a hit.
                    MtLocation mtLocation2 = new MtLocation(mtLocation);
                    mtLocation2.setExtras(bundle);
                    CachedLocation cachedLocation = new CachedLocation();
                    cachedLocation.setType(CachedLocation.LocationRecordType.GPS_GEO);
                    cachedLocation.setLocation(mtLocation2);
                    cachedLocation.setGeoHash(GeoHash.fromLocation(mtLocation2.getLatitude(), mtLocation2.getLongitude()).toHashString());
                    GearsCache.getInstance(context).putLocation(cachedLocation);
                }
            }
            return requestGeoInfo;
        } else {
            JSONObject jSONObject = new JSONObject();
            RequestBuilder.addLocation(jSONObject, mtLocation);
            RequestBuilder.addDeviceInfo(jSONObject);
            // Without a "location" key nothing is sent, and 301 is returned before any fingerprint
            // work.
            if (!jSONObject.has("location")) {
                LocateLogger.log("GeoRequester  逆地理请求经纬度缺失");
                return 301;
            }
            SharedPreferences preferences = LocatorPreferences.getPreferences();
            boolean postFingerprint = preferences == null || preferences.getBoolean("geo_post_fingerprint", true);
            LocateLogger.logWithLevel("GearsLocatorV3: reGeo post with fingerprints = " + postFingerprint, 1);
            if (postFingerprint) {
                addFingerprints(jSONObject);
            }
            // The send time in milliseconds serves as the request id; it goes out with the post
            // and is stored as reqId on success, so two requests in the same millisecond share an
            // id.
            String requestId = String.valueOf(System.currentTimeMillis());
            try {
                StarshipClient.RemoteResponse<String> response = RemoteGeoClient.postReGeo(jSONObject, requestId);
                if (!(response == null || mtLocation == null)) {
                    responseBody = response.getBody();
                    Map<String, Object> headers = response.getHeaders();
                    // The trace id header is copied onto the location whenever present, even if
                    // the body later fails to parse.
                    if (!(headers == null || headers.get(traceIdKey) == null)) {
                        mtLocation.setTraceId(String.valueOf(headers.get(traceIdKey)));
                    }
                }
            } catch (Exception e) {
                LocateLogger.log("GeoRequester requestGeoWithNet exception: " + Log.getStackTraceString(e));
            }
            try {
                if (!TextUtils.isEmpty(responseBody)) {
                    JSONObject jSONObject2 = new JSONObject(responseBody);
                    // Anything other than code 200 with a "data" key falls through to 302, as does
                    // a JSON parse error.
                    if (jSONObject2.optInt("code", -1) == 200 && jSONObject2.has("data")) {
                        ResponseParser.parseReGeo(mtLocation, jSONObject2.getJSONObject("data"));
                        Context context = ContextProvider.getContext();
                        Bundle extras = mtLocation.getExtras();
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        extras.putString("reqId", requestId);
                        mtLocation.setExtras(extras);
                        // The cache entry holds the parsed location itself, extras included, under
                        // the GeoHash of its own coordinates.
                        if (context != null) {
                            CachedLocation cachedLocation2 = new CachedLocation();
                            cachedLocation2.setType(CachedLocation.LocationRecordType.GPS_GEO);
                            cachedLocation2.setLocation(mtLocation);
                            cachedLocation2.setGeoHash(GeoHash.fromLocation(mtLocation.getLatitude(), mtLocation.getLongitude()).toHashString());
                            GearsCache.getInstance(context).putLocation(cachedLocation2);
                        }
                        return 3;
                    }
                }
            } catch (JSONException e2) {
                LocateLogger.log("GeoRequester requestGeoWithNet parse exception: " + Log.getStackTraceString(e2));
            }
            return 302;
        }
    }

    // Geo types 1-5 are results; when the flag is set, type 2 (system geocoder) also counts as failed
    public boolean isGeoFailed(int geoType, boolean excludeSystemGeo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(geoType), new Byte(excludeSystemGeo ? (byte) 1 : 0)}, this, changeQuickRedirect, 3967977)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(geoType), new Byte(excludeSystemGeo ? (byte) 1 : 0)}, this, changeQuickRedirect, 3967977)).booleanValue();
        }
        // Example: type 2 counts as a success when the flag is false and as a failure when it is
        // true; codes such as 0, -1, 101, 102, 301 and 302 fail either way.
        if (excludeSystemGeo) {
            return !(geoType == 1 || geoType == 3 || geoType == 4 || geoType == 5);
        }
        return !(geoType == 1 || geoType == 2 || geoType == 3 || geoType == 4 || geoType == 5);
    }

    /**
     * True only when a previous result exists, the new fix lies within CacheConfigs max distance
     * in metres of it, and that result is no older than max age seconds times 1000 ms. Example
     * with max distance 100 and max age 60: a fix 80 m away 30 s later is near; one 120 m away, or
     * 90 s later, is not. A null mtLocation gives false.
     */
    public boolean isNearLastLocation(MtLocation mtLocation, Context context) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, context}, this, changeQuickRedirect, 12105589)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mtLocation, context}, this, changeQuickRedirect, 12105589)).booleanValue();
        }
        boolean isNear = false;
        if (!(this.lastLocationInfo == null || this.lastLocationInfo.location == null || mtLocation == null || LocationUtils.meterDistanceBetweenPoints(mtLocation.getLatitude(), mtLocation.getLongitude(), this.lastLocationInfo.location.getLatitude(), this.lastLocationInfo.location.getLongitude()) > ((double) CacheConfigs.getInstance(context).getMaxDistance()) || ((double) (System.currentTimeMillis() - this.lastLocationInfo.locationGotTime)) > CacheConfigs.getInstance(context).getMaxAgeSeconds() * 1000L)) {
            isNear = true;
        }
        return isNear;
    }

    /**
     * Adds device data to the request body in place: controller request info, fingerprint info,
     * location and status info, then cache settings and cell info, which share the one
     * LocateRequest fetched here.
     */
    public final void addFingerprints(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, 13989275)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, 13989275);
            return;
        }
        Context context = ContextProvider.getContext();
        LocateController.getInstance().appendRequestInfo(jSONObject, true);
        Locator.LocateRequest locateRequest = Locator.getLocateRequest(context);
        RequestBuilder.addFingerprintInfo(jSONObject);
        LocationInfoProvider.getInstance(context).appendTo(jSONObject);
        StatusInfoProvider.getInstance(context).appendTo(jSONObject);
        CacheSettings.getInstance(context).appendTo(jSONObject, locateRequest);
        CellInfoHelper.getInstance(context).appendCellInfo(jSONObject, locateRequest);
        try {
            ReporterConfig reporterConfig = ReporterConfig.getInstance(context);
            ProtocolRequest protocolRequest = new ProtocolRequest();
            protocolRequest.config = reporterConfig.getConfig();
            // Beacons from the POST scan type go under "beacons"; any exception in this block is
            // logged instead of thrown, so the fields added earlier stay and the request still
            // goes out.
            jSONObject.put("beacons", BleScanner.getInstance().getBeacons(BleScanner.BleScanType.POST));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
