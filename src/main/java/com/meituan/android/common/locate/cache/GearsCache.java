/*
 * Keeps an in-memory cache of past location fixes, each tied to the Wi-Fi signals and cell key
 * seen when it was taken, and answers locate requests from it when the current scan resembles a
 * stored one. Fixes go into one of two lists, created with size limits from CacheStore: GPS_GEO
 * records, and other records that pass an accuracy check. One background handler thread loads the
 * persisted store at init and performs each later write and flush, while puts, lookups and the
 * initial load touch the lists under one lock. getCachedLocation returns nothing until the load
 * has set dbReady, and a hit is handed back as a new object stamped with the current time.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.displacement.DisplacementChecker;
import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.common.locate.model.CachedLocation;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.ErrorLogger;
import com.meituan.android.common.locate.platform.logs.LogReporter;
import com.meituan.android.common.locate.provider.CacheSettings;
import com.meituan.android.common.locate.provider.CellInfoHelper;
import com.meituan.android.common.locate.reporter.CacheConfigs;
import com.meituan.android.common.locate.reporter.ConfigStore;
import com.meituan.android.common.locate.reporter.DisplacementConfig;
import com.meituan.android.common.locate.reporter.SceneConfig;
import com.meituan.android.common.locate.util.CacheList;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GearsCache {

    /**
     * Created lazily by getInstance; the first Context passed is the one kept from then on.
     */
    public static GearsCache instance;
    /**
     * Holds records other than GPS_GEO that passed isCacheableLocation; the wifi and cell matchers
     * read only this list, scanning from the end as newest first.
     */
    public CacheList<CachedLocation> gearsList;
    /**
     * Holds GPS_GEO records; only findCacheEntry consults it, side by side with gearsList.
     */
    public CacheList<CachedLocation> geoList;
    /**
     * Built in init; after that it is only used from runnables posted to the handler thread.
     */
    public CacheStore store;
    /**
     * Set by the load callback even when copying the loaded data fails; puts and getCachedLocation
     * lookups are refused until then, and volatile lets callers outside the lock see the change.
     */
    public volatile boolean dbReady;
    /**
     * Guards the two lists during puts, lookups and the initial load.
     */
    public Object lock = new Object();
    public Context context;
    /**
     * Bound to the gears_cache_thread looper, so the database load, writes and flushes run one at
     * a time in the order they were posted.
     */
    public Handler handler;
    /**
     * Used by buildCellKey to reject invalid cell lists before any key is built.
     */
    public CellInfoHelper cellProvider;

    // ================================================================
    // Singleton
    // ================================================================

    public static GearsCache getInstance(Context context) {
        // Double-checked creation: the unsynchronised test skips the lock once an instance exists,
        // and the second test stops two racing callers from each building one.
        if (instance == null) {
            synchronized (GearsCache.class) {
                if (instance == null)
                    instance = new GearsCache(context);
            }
        }
        return instance;
    }

    /**
     * Each construction starts its own handler thread; the lists and the store only appear once
     * init runs.
     */
    public GearsCache(@NonNull Context context) {
        this.context = context;
        this.cellProvider = CellInfoHelper.getInstance(context);
        NamedHandlerThread thread = new NamedHandlerThread("gears_cache_thread");
        thread.start();
        handler = new Handler(thread.getThreadLooper());
    }

    // ================================================================
    // Public API
    // ================================================================

    public void init() {

        // Lists are only created once, so a second init keeps what is already in memory until the
        // load callback replaces it.
        if (gearsList == null) {
            gearsList = new CacheList<>(CacheStore.GEARS_MAX_SIZE);
        }
        if (geoList == null) {
            geoList = new CacheList<>(CacheStore.GEO_MAX_SIZE);
        }

        try {
            // The store is constructed on the caller's thread but loaded on the handler thread; if
            // construction throws, no load is posted and dbReady stays false, so puts and
            // getCachedLocation keep returning early.
            store = new CacheStore(context);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initDbAsync();
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.log("GearsCache loadDB exception: ", e);
        }
    }

    /**
     * 写入缓存
     */
    public void putLocation(CachedLocation cachedLocation) {
        // Holding the lock makes the memory insert atomic with lookups; the disk write is handed
        // to the handler thread inside storeInCache.
        synchronized (lock) {
            // Fixes arriving before the load finishes are dropped rather than queued, since
            // onLoaded clears the list it fills.
            if (gearsList == null || !dbReady) {
                LogUtils.log("GearsCache db init exception return");
                return;
            }
            storeInCache(cachedLocation);
        }
    }

    /**
     * 定位请求的缓存读取入口（使用默认 CacheFilter）
     */
    public MtLocation getCachedLocation(Locator.LocateRequest request) {
        // A fresh filter per call picks up the current config values; its maxCount is -1, so
        // matchWifiLocation scans the whole list.
        CacheFilter filter = new CacheFilter(context);
        return getCachedLocationFor(request, filter);
    }

    /**
     * 使用指定 CacheFilter 读取缓存
     */
    public MtLocation getCachedLocationFor(Locator.LocateRequest request, CacheFilter filter) {
        synchronized (lock) {
            return getValidCachedLocation(request, filter);
        }
    }

    public void flushDb() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (store != null) {
                    store.flush();
                }
            }
        });
    }

    public boolean isDbReady() {
        return dbReady;
    }

    /**
     * 按前缀查找缓存条目
     */
    public CacheResult findCacheEntry(String cellKey, boolean allowGear, String provider) {
        if (TextUtils.isEmpty(cellKey)) {
            return null;
        }

        int keyLength = cellKey.length();
        // Picks the shortest prefix still accepted: the gear minimum when allowGear is set,
        // otherwise a per-provider minimum for mars, network or anything else; negative config
        // values are clamped to 0.
        int minPrefixLength = allowGear
                ? Math.max(0, CacheConfigs.getInstance(context).getGearMinPrefixLength())
                : ("mars".equals(provider)
                        ? Math.max(0, CacheConfigs.getInstance(context).getMarsMinPrefixLength())
                        : "network".equals(provider)
                                ? Math.max(0, CacheConfigs.getInstance(context).getNetworkMinPrefixLength())
                                : Math.max(0, CacheConfigs.getInstance(context).getDefaultMinPrefixLength()));

        // 从长到短查找，优先返回前缀更长的匹配结果
        for (int length = keyLength; length >= minPrefixLength; length--) {
            // Example: key "460#00#12#" (length 10) with a minimum of 4 tries lengths 10, 9 and so
            // on down to 4, stopping at the first length where either list has an entry; with a
            // minimum of 0 the empty prefix at length 0 is skipped.
            String prefix = cellKey.substring(0, length);
            if (TextUtils.isEmpty(prefix)) {
                continue;
            }

            MtLocation gearsCandidate;
            MtLocation geoCandidate;
            // The lock is taken per length and released before the next, so writers can run
            // between lengths.
            synchronized (lock) {
                gearsCandidate = findLocationByPrefix(prefix, length, gearsList);
                geoCandidate   = findLocationByPrefix(prefix, length, geoList);
            }

            // 取更新鲜的候选
            MtLocation selected = gearsCandidate;
            // The gears candidate is kept when times tie or the geo candidate is null; the geo one
            // wins when gears is null or older.
            if (!isFresherOrSame(selected, geoCandidate)) {
                selected = geoCandidate;
            }

            if (selected != null) {
                // The result carries the minimum prefix length computed above, not the length that
                // matched, and allowGear as its cellBased flag.
                return new CacheResult(minPrefixLength, provider, allowGear, selected);
            }
        }

        // Reached when no allowed prefix matches, or when the minimum exceeds the key length so
        // the loop never runs.
        return null;
    }

    // ================================================================
    // Internal helpers
    // ================================================================

    public final void storeInCache(CachedLocation cachedLocation) {
        // A null record or fix is logged and ignored, and nothing is written to disk.
        if (cachedLocation == null || cachedLocation.getLocation() == null) {
            LogUtils.log("GearsCache cache info is null return");
            return;
        }

        LogUtils.log("GearsCache start store cache location");

        // GPS_GEO records skip the signal and accuracy checks below and go straight into geoList.
        if (cachedLocation.getType() == CachedLocation.LocationRecordType.GPS_GEO) {
            geoList.add(cachedLocation);
            LogUtils.log("GearsCache addGeoInfo size: " + geoList.size());
        } else {
            boolean meetCache = isCacheableLocation(cachedLocation);
            LogUtils.log("GearsCache putIntoCache  hasValidWifiTowers:" + meetCache);

            if (!meetCache) {
                LogUtils.log("GearsCache putIntoCache 不符合缓存要求");
                return;
            }

            // The ctrl string from the fix's extras is copied onto the record before it is listed,
            // so store.add receives it too.
            Bundle extras = cachedLocation.getLocation().getExtras();
            if (extras != null) {
                cachedLocation.setCtrl(extras.getString("ctrl"));
            }
            gearsList.add(cachedLocation);
            LogUtils.log("GearsCache addGearsInfo size: " + gearsList.size());
        }

        // Only reached after a record was added; the disk add and save run on the handler thread
        // after any load or write posted earlier.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (store != null) {
                    LogUtils.log("addInfo");
                    store.add(cachedLocation);
                    store.save();
                }
            }
        });
    }

    /**
     * Needs a fix, a non-empty signal list and an accuracy in [20, 300): 150 passes, while 15 and
     * 300 fail.
     */
    public final boolean isCacheableLocation(CachedLocation cachedLocation) {
        if (cachedLocation == null
                || cachedLocation.getLocation() == null
                || cachedLocation.getSignals() == null
                || cachedLocation.getSignals().isEmpty()) {
            return false;
        }
        return cachedLocation.getLocation().getAccuracy() >= 20.0
                && cachedLocation.getLocation().getAccuracy() < 300.0;
    }

    public final void initDbAsync() {
        // The callback replaces a list only when its data is non-null, so a null side keeps what
        // is already in memory.
        store.load(new CacheStore.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<CachedLocation> gearsData,
                          ArrayList<CachedLocation> geoData) {
                try {
                    synchronized (lock) {
                        if (gearsData != null) {
                            gearsList.clear();
                            gearsList.addAll(gearsData);
                        }
                        if (geoData != null) {
                            geoList.clear();
                            geoList.addAll(geoData);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log("GearsCache initDB exception: ", e);
                } finally {
                    // Done in finally so a failed copy still opens the cache; otherwise puts and
                    // lookups would stay refused.
                    dbReady = true;
                }
            }
        });
    }

    public final MtLocation getValidCachedLocation(Locator.LocateRequest request, CacheFilter filter) {
        // Only gearsList is searched on this path; records in geoList are never returned by it.
        if (!dbReady || gearsList == null || gearsList.isEmpty()) {
            LogUtils.log("GearsCache  getValidCachedLocation is null");
            return null;
        }

        List<ScanResult> reqScanResultList = request.getWifiInfo().getScanResults();
        List<MTCellInfo> reqCellList = request.getCellInfos();

        // Wifi matching needs at least 3 scan results; the cell path runs only with cells and no
        // scan results at all, so 1 or 2 results plus cells give null.
        boolean hasValidReqWifi = hasEnoughWifi(reqScanResultList);
        boolean hasValidReqCell = hasCellOnly(reqCellList, reqScanResultList);

        LogUtils.log("GearsCache getEnableCachedLocation hasValidReqWifi:"
                + hasValidReqWifi + " hasValidReqCell:" + hasValidReqCell);

        MtLocation cachedLoc = null;

        if (hasValidReqWifi) {
            cachedLoc = matchWifiLocation(gearsList, request, filter);
        } else if (hasValidReqCell) {
            cachedLoc = matchCellLocation(gearsList, request);
        }

        LogUtils.log("GearsCache getEnableCachedLocation result:" + cachedLoc);

        if (cachedLoc != null) {
            // A match is still rejected when ExpireChecker finds its fix time too old or
            // LocationUtils finds it invalid; null is returned rather than trying an older entry.
            boolean isOverCacheTime = ExpireChecker.isExpired(cachedLoc.getTime());
            boolean isLocationValid = LocationUtils.isValidLocation(cachedLoc);
            LogUtils.log("GearsCache getEnableCachedLocation isOverCache:"
                    + isOverCacheTime + " isLocValid:" + isLocationValid);
            if (!isOverCacheTime && isLocationValid) {
                return copyFromCache(cachedLoc, request);
            }
        }
        return null;
    }

    public final MtLocation copyFromCache(MtLocation cached, Locator.LocateRequest request) {
        // The caller gets a new MtLocation built from the cached one, and the original fix time is
        // read before it is replaced with the current time.
        MtLocation result = cached == null ? null : new MtLocation(cached);
        if (result != null) {
            long locationTime = result.getTime();
            result.setTime(System.currentTimeMillis());

            Bundle extras = result.getExtras();
            if (extras != null) {
                extras.putString("from", "db");
                extras.putParcelableArrayList("wifiInfo", (ArrayList) request.getWifiInfo().getScanResults());
                extras.putParcelable("connectWifi", request.getConnectedWifi());
                // Keeps the first recorded fix time: a fix cached at time 1000 with no
                // time_got_location gets 1000 stored there while getTime reports now; an existing
                // nonzero value is left alone.
                if (extras.getLong("time_got_location", 0) == 0) {
                    extras.putLong("time_got_location", locationTime);
                }
            }
            result.setFrom("db");
        }
        return result;
    }

    public final boolean hasEnoughWifi(List<ScanResult> reqScanResultList) {
        return !(reqScanResultList == null || reqScanResultList.size() < 3);
    }

    public final boolean hasCellOnly(List<MTCellInfo> reqCellList, List<ScanResult> reqScanResultList) {
        return !(reqCellList == null || reqCellList.isEmpty())
                && (reqScanResultList == null || reqScanResultList.isEmpty());
    }

    public final MtLocation matchCellLocation(CacheList<CachedLocation> list, Locator.LocateRequest request) {
        // The request's cell codes are used for both keys, so only the cell lists decide equality;
        // an empty request key, from invalid cells, means no match.
        String requestCellKey = buildCellKey(request.getCellInfos(), request.getCellCodes());
        if (!TextUtils.isEmpty(requestCellKey)) {
            // 从新到旧遍历
            for (int i = list.size() - 1; i >= 0; i--) {
                CachedLocation info = list.get(i);
                if (info == null) continue;
                String cellKey = buildCellKey(info.getCellInfos(), request.getCellCodes());
                if (TextUtils.equals(requestCellKey, cellKey)) {
                    return info.getLocation();
                }
            }
        }
        return null;
    }

    /**
     * 从新到旧遍历，返回最新一条前缀匹配的结果
     */
    public final MtLocation findLocationByPrefix(String prefix, int matchLength,
                                             CacheList<CachedLocation> list) {
        if (TextUtils.isEmpty(prefix)) return null;
        if (list == null || list.isEmpty()) return null;

        MtLocation found = null;
        for (int i = list.size() - 1; i >= 0; i--) {
            CachedLocation info = list.get(i);
            if (info == null) continue;

            // Walks from newest to oldest and returns the first, so the newest, entry whose stored
            // key starts with prefix.
            String storedKey = info.getPrefixKey();
            if (TextUtils.isEmpty(storedKey)) continue;
            // matchLength must be positive and no longer than the stored key, and only the first
            // matchLength characters of the stored key are compared.
            if (matchLength > 0 && storedKey.length() >= matchLength
                    && prefix.equals(storedKey.substring(0, matchLength))) {
                return info.getLocation();
            }
        }

        // Null when no stored key starts with prefix.
        return found;
    }

    public final MtLocation matchWifiLocation(LinkedList<CachedLocation> list,
                                          Locator.LocateRequest request,
                                          CacheFilter filter) {
        if (list == null || list.isEmpty()) return null;

        // Request signals are filtered once, outside the loop, with the same filter used for every
        // comparison.
        List<CachedLocation.SignalInfo> requestSignal =
                CacheSettings.getInstance(context).getFilteredSignals(request.getWifiInfo(), filter);

        for (int i = list.size() - 1; i >= 0; i--) {
            // maxCount caps how far back the scan goes: with 10 entries and maxCount 3, i=9 and
            // i=8 are checked and the loop breaks at i=7, so maxCount-1 newest entries are
            // examined; zero or negative means no cap.
            if (filter.maxCount > 0 && list.size() - i >= filter.maxCount) break;

            CachedLocation info = list.get(i);
            if (info == null) continue;

            List<CachedLocation.SignalInfo> cacheSignal = info.getSignals();
            String cellKey = info.getCellKey();
            if (LogUtils.isDebugEnabled()) {
                LogUtils.log("GearsCache getValidWifiCacheLocation cache location: " + describeLocation(info.getLocation()));
                LogUtils.log("GearsCache getValidWifiCacheLocation cache wifi: " + info.getWifiInfo());
                LogUtils.log("GearsCache getValidWifiCacheLocation cache cell: " + info.getCellInfos());
            }
            // isSimilar is computed for each entry, but when displacement checking is enabled it
            // is only reported and the displacement result alone decides.
            boolean isSimilar = CacheSettings.getInstance(context).isWifiSimilar(
                    cacheSignal, requestSignal, filter, cellKey);
            LogUtils.log("GearsCache getValidWifiCacheLocation isSimilar: " + isSimilar);

            if (DisplacementConfig.getInstance(context).isDisplacementEnabled()) {
                Map<Integer, String> map = new HashMap<>();
                int scene = SceneConfig.getInstance(context).getScene();
                double threshold = DisplacementConfig.getInstance(context).getDisplacementThreshold();
                // Both signal lists are narrowed by DisplacementChecker for the current scene, the
                // cached side with its cell key and the request side with none, before the order
                // and displacement tests.
                List<CachedLocation.SignalInfo> cacheDisplacement =
                        DisplacementChecker.getInstance(context).filterSignals(scene, cacheSignal, cellKey);
                List<CachedLocation.SignalInfo> requestDisplacement =
                        DisplacementChecker.getInstance(context).filterSignals(scene, requestSignal, null);
                boolean orderMatch = CacheSettings.getInstance(context).isSignalOrderSimilar(
                        cacheDisplacement, requestDisplacement, filter);
                boolean displacementMatch = DisplacementChecker.getInstance(context).isWithinDisplacement(
                        cacheDisplacement, requestDisplacement, threshold, map);
                map.put(51, String.valueOf(isSimilar));
                map.put(52, String.valueOf(orderMatch));
                map.put(53, String.valueOf(displacementMatch));
                // The three outcomes are reported for every entry examined in this mode, including
                // entries that do not match.
                LogReporter.report(context, map, 13);
                if (displacementMatch) {
                    return info.getLocation();
                }
            } else if (isSimilar) {
                return info.getLocation();
            }
        }
        return null;
    }

    public final boolean isFresherOrSame(MtLocation first, MtLocation second) {
        // A null second never counts as fresher, so ties and a missing second favour first; two
        // nulls give true.
        if (second == null) return true;
        if (first == null) return false;
        return second.getTime() <= first.getTime();
    }

    /**
     * Used only for debug logging; it dereferences the fix, so it needs a non-null location.
     */
    public final String describeLocation(MtLocation location) {
        return "lat=" + location.getLatitude()
                + ",lon=" + location.getLongitude()
                + ",provider=" + location.getProvider()
                + ",acc=" + location.getAccuracy()
                + ",speed=" + location.getSpeed()
                + ",bear=" + location.getBearing()
                + ",from=" + location.getFrom()
                + ",gettime=" + location.getTime()
                + ",currenttime=" + System.currentTimeMillis();
    }

    /**
     * Builds a key from the request cell codes and, when the radio type is recognised, the serving
     * cell of the first list entry. Example: codes {"460","00"} with an LTE first cell of tac 1234
     * and ci 5678 give "460#00#00#1234#5678#"; an unrecognised type gives just "460#00#".
     */
    public final String buildCellKey(List<MTCellInfo> mtCellInfos, String[] neighboringStrs) {
        StringBuilder builder = new StringBuilder();

        // An invalid cell list gives an empty key rather than null. matchCellLocation treats
        // an empty request key as no match.
        if (!cellProvider.isCellInfoValid(mtCellInfos)) {
            return builder.toString();
        }

        String servingCellStr = "";
        String cellId = "0";
        String lac = "0";

        try {
            android.telephony.CellLocation cellLocation = null;

            if (mtCellInfos != null && !mtCellInfos.isEmpty()) {
                MTCellInfo mtCellInfo = mtCellInfos.get(0);

                // radio_type selects the identity pair for the serving part: GSM, WCDMA and
                // TD-SCDMA use lac and cid, CDMA bid and nid, LTE tac and ci.
                if ("GSM".equals(mtCellInfo.radio_type)) {
                    cellLocation = new android.telephony.gsm.GsmCellLocation();
                    ((android.telephony.gsm.GsmCellLocation) cellLocation).setLacAndCid(
                            (int) mtCellInfo.lac, (int) mtCellInfo.cid);
                    servingCellStr = mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                } else if ("CDMA".equals(mtCellInfo.radio_type)) {
                    cellLocation = new android.telephony.cdma.CdmaCellLocation();
                    ((android.telephony.cdma.CdmaCellLocation) cellLocation).setCellLocationData(
                            (int) mtCellInfo.bid, 0, 0, (int) mtCellInfo.sid, (int) mtCellInfo.nid);
                    servingCellStr = mtCellInfo.bid + "#" + mtCellInfo.nid + "#";
                } else if ("WCDMA".equals(mtCellInfo.radio_type)) {
                    servingCellStr = mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                } else if ("LTE".equals(mtCellInfo.radio_type)) {
                    servingCellStr = mtCellInfo.tac + "#" + mtCellInfo.ci + "#";
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && "5G-NR".equals(mtCellInfo.radio_type)) {
                    // NR is recognised only on Android Q or later; on older releases it adds no
                    // serving part.
                    servingCellStr = mtCellInfo.tac + "#" + mtCellInfo.nci + "#";
                } else if ("TD-SCDMA".equals(mtCellInfo.radio_type)) {
                    servingCellStr = mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                }
            }

            if (cellLocation == null) {
                LogUtils.log("cellLocation is null");
            }

            // 两项都读取成功才使用，否则均为 "0"
            try {
                // lac is read before cellId is assigned, so a one-element array leaves both at
                // "0", and a null array is caught the same way.
                String first = neighboringStrs[0];
                lac    = neighboringStrs[1];
                cellId = first;
            } catch (Exception e) {
                ErrorLogger.log(getClass().getName(), e);
            }

            builder.append(cellId).append("#").append(lac).append("#");
            if (!TextUtils.isEmpty(servingCellStr)) {
                // The lac from the codes is written a second time, ahead of the serving part.
                builder.append(lac).append("#").append(servingCellStr);
            }
        } catch (Exception e) {
            // Any other failure returns whatever had been appended before it.
            ErrorLogger.log("get cellLocation exception: ", e);
        }
        return builder.toString();
    }

    // ================================================================
    // Inner classes
    // ================================================================

    public static class CacheFilter {

        //最大匹配数量
        public int maxCount;
        public int minCount;
        public int cellCount;
        public float accuracyLimit;
        public long expireTime;

        /**
         * The first argument is stored as maxCount.
         */
        public CacheFilter(int random, int minCount, int cellCount, float accuracyLimit, long expireTime) {
            this.maxCount = random;
            this.minCount = minCount;
            this.cellCount = cellCount;
            this.accuracyLimit = accuracyLimit;
            this.expireTime = expireTime;
        }

        /**
         * 从各 config 类读取配置初始化
         */
        public CacheFilter(Context context) {
            // Starting values are set first; all but maxCount are then replaced from ConfigStore
            // and CacheSettings, so maxCount stays -1, which matchWifiLocation treats as no limit.
            this.maxCount = -1;
            this.minCount = 3;
            this.cellCount = 10;
            this.accuracyLimit = 0.5f;
            this.expireTime = 30 * 60;
            this.minCount = ConfigStore.getInstance(context).getMinCount();
            this.cellCount = ConfigStore.getInstance(context).getCellCount();
            this.accuracyLimit = ConfigStore.getInstance(context).getAccuracyLimit();
            this.expireTime = CacheSettings.getInstance(context).getExpireTime();
        }
    }

    /**
     * findCacheEntry 的返回结果
     */
    public static class CacheResult {
        public int prefixLength;
        public String provider;
        /**
         * Set from the allowGear flag findCacheEntry was called with.
         */
        public boolean cellBased;
        public MtLocation location;

        public CacheResult(int prefixLength, String provider, boolean cellBased, MtLocation location) {
            this.prefixLength = prefixLength;
            this.provider = provider;
            this.cellBased = cellBased;
            this.location = location;
        }

        public int getPrefixLength() {
            return prefixLength;
        }

        public boolean isCellBased() {
            return cellBased;
        }

        public MtLocation getLocation() {
            return location;
        }
    }
}
