/*
 * Supplies a single LocationReader that keeps only the last location saved in this process, in a
 * volatile field. Reads report that location along with whether its age exceeds a limit the caller
 * gives.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.proxy.LocationReader;

/** Location reading without the shared cache: the last location saved in this process. */
public class LocationFetcher {
    public interface LocationCallback {
        void onLocation(MtLocation location, boolean expired);
    }

    public static final LocationReader READER = new LocationReader() {
        public volatile MtLocation last;

        @Override
        public void saveLocation(Context context, MtLocation location) {
            last = location;
        }

        @Override
        public void readLocation(String bid, Context context, boolean validCacheOnly, long expiredTime, LocationCallback callback) {
            MtLocation location = last;
            // The callback runs synchronously on the calling thread and must not be null; bid,
            // context and validCacheOnly do not change the answer. Example: a fix at time 10000
            // read at 15000 with expiredTime 3000 is 5000 ms old, so it is reported as expired. No
            // fix at all is also expired.
            callback.onLocation(location, location == null || System.currentTimeMillis() - location.getTime() > expiredTime);
        }
    };

    public static LocationReader getReader() {
        return READER;
    }
}
