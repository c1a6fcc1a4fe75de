/*
 * Static helpers for the location core: reading the locate auth key from the manifest, reverse
 * geocoding a point through the Android Geocoder on a worker thread and passing the result to a
 * native-backed callback, round-tripping text through UTF-8, testing connectivity, checking a
 * point with an area service, and deciding whether a location fix is usable. Every non-native
 * method and constructor first asks PatchProxy whether to dispatch the call through
 * changeQuickRedirect; when it does, the dispatched result is returned and the body below never
 * runs. Failures inside the try blocks are logged through LocateLog and turned into an empty
 * string, null, false or an error code rather than thrown.
 */
package com.sankuai.meituan.location.core.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;
import com.sankuai.meituan.mapsdk.outlinecore.area.JsBridgeHost;
import com.sankuai.meituan.mapsdk.outlinecore.area.RecceDownloadRunnable;
import com.sankuai.meituan.mapsdk.outlinecore.util.CoordinateType;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5362703769551780898L);
    }

    /**
     * Returns a fixed key when the running package name equals the literal compared here, and
     * otherwise reads the "LocateAuthKey" entry from the manifest meta-data through getMetaData,
     * so other host apps get null or "" unless they declare that entry. A null context throws
     * before either branch.
     */
    public static String getLocAuthkey(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1709076)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 1709076);
        } else if (TextUtils.equals("com.sankuai.meituan", context.getPackageName())) {
            return "YOUR_LOCATE_AUTH_KEY";
        } else {
            return getMetaData(context, "LocateAuthKey");
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, without which the returned ApplicationInfo carries
     * no metaData bundle. A missing bundle throws inside the try and yields ""; a bundle without
     * the key yields null from getString, so callers may see either value for an absent key.
     */
    public static String getMetaData(Context context, String key) {
        Object[] args = {context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8758819)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 8758819);
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString(key);
        } catch (Exception e) {
            LocateLog.log(6, "从AndroidManifest读取定位authKey失败！" + e.getLocalizedMessage(), true);
            LocateLog.reportException("LocationUtils", e);
            return "";
        }
    }

    /**
     * Validates the coordinate, runs SystemReGeoCall on a new "sys-regeo" thread and blocks the
     * calling thread in get() until it finishes, then reports through the callback: 101 with ""
     * for a NaN or infinite coordinate or an empty result, 2 with the JSON text on success, and
     * 102 with "" when get() throws. With a null callback nothing is reported.
     */
    private static void getSystemReGeo(double latitude, double longitude, SystemReGeoCallback systemReGeoCallback) {
        Object[] args = {new Double(latitude), new Double(longitude), systemReGeoCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10844020)) {
            PatchProxy.accessDispatch(args, null, redirect, 10844020);
        } else if (Double.isNaN(latitude) || Double.isInfinite(latitude) || Double.isNaN(longitude) || Double.isInfinite(longitude)) {
            if (systemReGeoCallback != null) {
                systemReGeoCallback.callback(101, "");
            }
        } else {
            FutureTask futureTask = new FutureTask(new SystemReGeoCall(latitude, longitude));
            ThreadCenter.newThread(futureTask, "sys-regeo").start();
            try {
                // call() catches its own Geocoder errors and returns null, so those arrive here as
                // 101; only failures before its try block, such as an error building the Geocoder,
                // which get() wraps in ExecutionException, or an interrupt of the waiting thread
                // reach the 102 branch.
                String result = (String) futureTask.get();
                if (systemReGeoCallback != null) {
                    if (!TextUtils.isEmpty(result)) {
                        systemReGeoCallback.callback(2, result);
                    } else {
                        systemReGeoCallback.callback(101, "");
                    }
                }
            } catch (Throwable e) {
                LocateLog.log(4, "LocationUtils::getSystemReGeo Exception: " + e.getMessage(), true);
                if (systemReGeoCallback != null) {
                    systemReGeoCallback.callback(102, "");
                }
                LocateLog.reportException("LocationUtils", e);
            }
        }
    }

    /**
     * Java side of a native callback: nativePtr holds the native handle passed in at construction,
     * and callback forwards each code and result to nativeCallback. If the constructor is
     * dispatched through PatchProxy, nativePtr keeps its default 0.
     */
    public static class SystemReGeoCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long nativePtr;

        private native void nativeCallback(int code, String result);

        private native void nativeFinalize();

        private native void nativeInitialize();

        public SystemReGeoCallback(long nativePtr) {
            Object[] args = {new Long(nativePtr)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7300676)) {
                PatchProxy.accessDispatch(args, this, redirect, 7300676);
            } else {
                this.nativePtr = nativePtr;
            }
        }

        public void callback(int code, String result) {
            Object[] args = {new Integer(code), result};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12980736)) {
                PatchProxy.accessDispatch(args, this, redirect, 12980736);
            } else {
                nativeCallback(code, result);
            }
        }
    }

    /**
     * Callable run by getSystemReGeo on its worker thread; the two fields hold the point to look
     * up and stay 0.0 if the constructor is dispatched through PatchProxy.
     */
    public static class SystemReGeoCall implements Callable<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;

        public SystemReGeoCall(double latitude, double longitude) {
            Object[] args = {new Double(latitude), new Double(longitude)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6275584)) {
                PatchProxy.accessDispatch(args, this, redirect, 6275584);
                return;
            }
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override // java.util.concurrent.Callable
        public String call() throws Exception {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10396372)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 10396372);
            }
            Context context = ContextProvider.getContext();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for at most three candidate addresses; a null or empty list returns null,
                // which getSystemReGeo reports as 101.
                List<Address> fromLocation = geocoder.getFromLocation(this.latitude, this.longitude, 3);
                if (fromLocation == null || fromLocation.isEmpty()) {
                    return null;
                }
                LocateLog.log(4, "LocationUtils::getSystemReGeo address list real size is: " + fromLocation.size());
                // Every non-null address writes the same five keys into one object, so later
                // entries overwrite earlier ones: with three addresses the JSON holds only the
                // third one's fields, and if every entry is null the result is "{}", which is
                // non-empty and is reported as success.
                JsonObject jsonObject = new JsonObject();
                for (int i = 0; i < fromLocation.size(); i++) {
                    Address address = fromLocation.get(i);
                    if (address != null) {
                        LocateLog.log(4, "LocationUtils::getSystemReGeo address info: country: " + address.getCountryName() + " adminArea: " + address.getAdminArea() + " locality: " + address.getLocality() + " thoroughfare: " + address.getThoroughfare());
                        // Null or empty address parts are stored as "" so all five keys are
                        // present; the district key takes the thoroughfare and detail takes the
                        // sub-thoroughfare.
                        jsonObject.addProperty("country", TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                        jsonObject.addProperty("province", TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                        jsonObject.addProperty("city", TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                        jsonObject.addProperty("district", TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                        jsonObject.addProperty("detail", TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : address.getSubThoroughfare());
                    }
                }
                return jsonObject.toString();
            } catch (Throwable e) {
                LocateLog.log(4, "LocationUtils::SystemReGeoCall Exception: " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Encodes and decodes as UTF-8. Unpaired surrogates come back as '?', so the output can differ
     * from the input. A null text throws, which is caught and returns "".
     */
    public static String getUTF8Str(String text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5622740)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 5622740);
        }
        try {
            return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LocateLog.reportException("LocationUtils", e);
            return "";
        }
    }

    private static boolean inChinaMainland(double latitude, double longitude) {
        Object[] args = {new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8020873)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8020873)).booleanValue();
        }
        // The query declares the point as WGS84, so latitude and longitude must already be in that
        // system.
        JsBridgeHost areaRequest = new JsBridgeHost(latitude, longitude, ContextProvider.getContext(), "YOUR_MAP_SDK_KEY");
        areaRequest.setCoordinateType(CoordinateType.COORDINATE_TYPE_WGS84);
        areaRequest.setEnabled(false);
        // a result of 0 means the point lies in mainland China
        if (RecceDownloadRunnable.checkArea(areaRequest) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reports connectivity by trying several sources in turn: any entry of getAllNetworkInfo in
     * state CONNECTED, then the active network, then the Wi-Fi (type 1) and mobile (type 0)
     * networks. A null context returns true, while a ConnectivityManager that cannot be obtained
     * returns false.
     */
    private static boolean isNetworkConnected() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        NetworkInfo[] networkInfoArr = null;
        if (PatchProxy.isSupport(args, null, redirect, 10716038)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 10716038)).booleanValue();
        }
        Context context = ContextProvider.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        } catch (Throwable e) {
            LocateLog.d("isNetworkConnected exception : " + e.getMessage());
            LocateLog.reportException("LocationUtils", e);
        }
        if (connectivityManager == null) {
            return false;
        }
        try {
            networkInfoArr = connectivityManager.getAllNetworkInfo();
        } catch (Throwable e) {
            LocateLog.d(e.getLocalizedMessage());
            LocateLog.reportException("LocationUtils", e);
        }
        // A failure of getAllNetworkInfo leaves the array null, so this scan is skipped and the
        // later checks still decide.
        if (networkInfoArr != null) {
            for (NetworkInfo networkInfo : networkInfoArr) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        // An error from getActiveNetworkInfo returns false at once, without trying the Wi-Fi and
        // mobile lookups below.
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Throwable e) {
            LocateLog.reportException("LocationUtils", e);
            return false;
        }
        // These two lookups sit outside any try, so an exception here propagates to the caller.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        if (wifiInfo == null || !wifiInfo.isConnected()) {
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts a location only when it is non-null, both coordinates are finite, the provider is
     * "gears" or "mars" in any case or exactly "network" or "fused", and the accuracy is strictly
     * below the maximum from FastLocationConfig. Any other provider, including null or "gps",
     * returns false without the accuracy check.
     */
    public static boolean isValidLatLon(InnerMTLocation innerMTLocation) {
        boolean valid;
        Object[] args = {innerMTLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2958877)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 2958877)).booleanValue();
        } else if (innerMTLocation == null) {
            return false;
        } else {
            double latitude = innerMTLocation.getLatitude();
            double longitude = innerMTLocation.getLongitude();
            if (Double.isNaN(latitude) || Double.isInfinite(latitude) || Double.isNaN(longitude) || Double.isInfinite(longitude)) {
                return false;
            }
            String provider = innerMTLocation.getProvider();
            if ("gears".equalsIgnoreCase(provider) || "mars".equalsIgnoreCase(provider) || "network".equals(provider) || "fused".equals(provider)) {
                // Strict comparison: if the configured maximum were 100, an accuracy of 99.9
                // passes and exactly 100 fails.
                if (innerMTLocation.getAccuracy() < FastLocationConfig.getInstance().getLocationMaxAccuracy()) {
                    valid = true;
                } else {
                    valid = false;
                }
                if (!valid) {
                    LocateLog.d("isValid :invalid accuracy");
                }
                return valid;
            }
            return false;
        }
    }
}
