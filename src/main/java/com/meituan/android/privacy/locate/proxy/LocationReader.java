/*
 * Stores a location and later reports it for a business id to a callback, together with whether it
 * has expired.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationFetcher;

/** Saves and reads the location for a business id. */
public interface LocationReader {
    void saveLocation(Context context, MtLocation location);

    void readLocation(String bid, Context context, boolean validCacheOnly, long expiredTime, LocationFetcher.LocationCallback locationCallback);
}
