/*
 * Reads and writes the shared location cache and delivers results through a LocationFetcher
 * callback. readLocation tries LocationCacheProxy's keyed cache first and falls back to
 * loadCachedLocation on a worker thread when the entry is missing or stale; isExpired decides
 * staleness. saveLocation drops invalid or repeated locations and passes coordinates to the
 * registered LocationCacheWriter on another thread, at most one write per three seconds. Both
 * paths share firstRead: a save, or the first empty read in the main process, clears it.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.monitor.LocationCacheWriter;
import com.meituan.android.privacy.interfaces.monitor.MonitorRegistry;
import com.meituan.android.privacy.locate.LocationFetcher;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Random;

public class CachedLocationReader implements LocationReader {

    public static volatile CachedLocationReader instance;

    public long lastWriteTime;
    //上次定位缓存，用于跳过相同的value
    public MtLocation lastLocation;

    /**
     * A random extra lifetime in [0, 300000) ms, added only when the expiry is exactly 900000 ms,
     * and drawn again whenever that randomized check finds a location expired.
     */
    public long randomOffset;
    public boolean firstRead;

    public CachedLocationReader() {
        firstRead = true;
        randomOffset = new Random().nextInt(5 * 60 * 1000);
    }

    @NonNull
    public static CachedLocationReader getInstance() {
        if (instance == null) {
            synchronized (CachedLocationReader.class) {
                if (instance == null) {
                    instance = new CachedLocationReader();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveLocation(Context context, MtLocation location) {
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        // The check compares references, so the same object saved twice is skipped, while an equal
        // but distinct location is written again.
        if (lastLocation == location) {
            return;
        }
        lastLocation = location;
        firstRead = false;
        writeLocationAsync(location);
    }

    @Override
    public void readLocation(final String bid, final Context context, final boolean validCacheOnly, final long expiredTime, @NonNull final LocationFetcher.LocationCallback locationCallback) {
        MtLocation location = LocationCacheProxy.getInstance().getCachedLocationByKey(bid);
        if (location != null) {
            boolean expired = isExpired(location.getTime(), expiredTime);
            if (expired) {
                //缓存已过期，异步重新读取
                readLocationAsync(context, expiredTime, locationCallback);
            } else {
                //返回非空缓存
                locationCallback.onLocation(location, false);
            }
        } else {
            // Only the first read in the main process, with no save before it, reports null with
            // expired true synchronously; every later miss goes to the async load.
            if (ProcessUtils.isMainProcess(context) && firstRead) {
                //返回空缓存，不读单进程缓存的空
                firstRead = false;
                locationCallback.onLocation(null, true);
            } else {
                //缓存为空，异步读取
                readLocationAsync(context, expiredTime, locationCallback);
            }
        }
    }

    public final boolean isExpired(final long time, final long expiredTime) {
        final long newExpiredTime;
        final boolean isRandomUsed;
        if (expiredTime == 900000L) {
            newExpiredTime = expiredTime + randomOffset;
            isRandomUsed = true;
        } else {
            newExpiredTime = expiredTime;
            isRandomUsed = false;
        }

        final long now = System.currentTimeMillis();
        // A negative age, where the location's time is ahead of the clock, also counts as expired.
        // Example: expiredTime 900000 with randomOffset 120000 gives a 1020000 ms limit, so a
        // location 1000000 ms old is still fresh.
        final boolean expired = (now - time > newExpiredTime || now - time < 0);
        if (isRandomUsed && expired) {
            randomOffset = new Random().nextInt(5 * 60 * 1000);
        }
        return expired;
    }

    public final void readLocationAsync(final Context context, final long expiredTime, final LocationFetcher.LocationCallback locationCallback) {
        Jarvis.newThread("privacy-location-read-locate", new Runnable() {
            @Override
            public void run() {
                MtLocation location = LocationCacheProxy.getInstance().loadCachedLocation(context);
                // A null load is reported as expired, and the callback runs on this worker thread,
                // not on the caller's.
                boolean expired = true;
                if (location != null)
                    expired = isExpired(location.getTime(), expiredTime);
                locationCallback.onLocation(location, expired);
            }
        }).start();
    }


    public final void writeLocationAsync(final MtLocation location) {
        // A call within 3000 ms of the last started write is dropped; saveLocation has already
        // stored that location as lastLocation, so the same object is skipped if it is saved
        // again.
        if (System.currentTimeMillis() - lastWriteTime < 3 * 1000) {
            return;
        }
        lastWriteTime = System.currentTimeMillis();
        Jarvis.newThread("privacy-location-write-locate", new Runnable() {
            @Override
            public void run() {
                try {
                    LocationCacheWriter locationInterface = MonitorRegistry.locationCacheWriter;
                    if (locationInterface != null) {
                        // Only latitude and longitude reach the writer, and any failure inside it
                        // is caught and printed after the throttle time has already been taken.
                        locationInterface.write(location.getLatitude(), location.getLongitude());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
