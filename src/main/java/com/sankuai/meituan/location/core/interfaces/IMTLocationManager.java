/*
 * Declares the location manager contract: setup with a Context and auth key, cached and current
 * location lookups keyed by a business string, listener registration for repeated or one-off
 * updates, fingerprint strings, coordinate conversion and distance. It also covers per-channel
 * UUID and user ID settings and a language setting.
 */
package com.sankuai.meituan.location.core.interfaces;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.Map;

public interface IMTLocationManager {
    void init(@NonNull Context context);

    void setAuthKey(@NonNull String pKey);

    MTLocation getLastMTorSystemLocation(@NonNull String pBiz);

    MTLocation getMTLocation(@NonNull String pBiz);

    void removeMTLocationUpdates(@NonNull MTLocationListener pListener);

    void requestMTLocationUpdates(@NonNull MTLocationRequest pRequest, @NonNull MTLocationListener pListener, Looper pLooper);

    void requestSingleMTLocationUpdate(@NonNull MTLocationRequest pRequest, @NonNull MTLocationListener pListener, Looper pLooper);

    String locationFingerprint(@NonNull String pName, boolean pEncrypt);

    String locationFingerprint(@NonNull String pName, boolean pEncrypt, Map<String, String> pExtra);

    Coordinate coordinateConvert(double pLatitude, double pLongitude, @NonNull MTLocation.CoordinateType pType);

    /**
     * The distance comes back as a long, so callers see no fractional part.
     */
    long distance(double pLatitude1, double pLongitude1, double pLatitude2, double pLongitude2);

    void setUUID(@NonNull LocationConstants.CHANNEL pChannel, @NonNull String pUUID);

    void setUserID(@NonNull LocationConstants.CHANNEL pChannel, @NonNull String pUserID);

    void setLanguage(String pLang);
}
