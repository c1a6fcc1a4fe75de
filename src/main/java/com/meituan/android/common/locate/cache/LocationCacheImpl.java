/*
 * Keeps one process-wide last location together with cache settings read from the
 * privacy_horn_config preferences. The constructor loads the settings first and only then
 * registers for config changes, so each later change reloads them through onConfigChanged. A
 * location enters the cache either through setLastLocation, which accepts only scene 0, or through
 * refreshFromSystem, where LoadAction.shouldReplace decides whether a freshly loaded location
 * replaces the current one. Readers go through getLocation, which may first trigger an auto update
 * for the query token when the blacklist allows it.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.reporter.LocatorPreferences;
import com.meituan.android.common.locate.util.SharedPrefsUtil;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import org.json.JSONObject;

public class LocationCacheImpl implements LocatorPreferences.OnConfigChangedListener {

    public String tag = "LocationCacheImpl ";

    public boolean enableLocateCache = true;

    public boolean enableLocateCacheLogan = false;

    public boolean onlyLoadSpOnce = true;

    public boolean enableOptBabelReport = true;

    public double maxDistanceThreshold = 100.0d;
    public String autoLocBlackList = "";
    public boolean openLastAutoLoc = false;
    public boolean permissionCheck = true;

    /**
     * Uses double-checked locking; volatile makes a fully constructed instance visible to threads
     * that skip the lock.
     */
    public static volatile LocationCacheImpl instance;

    public static LocationCacheImpl getInstance() {
        if (instance == null) {
            synchronized (LocationCacheImpl.class) {
                if (instance == null) {
                    instance = new LocationCacheImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Shared across threads without locking; volatile gives each reader the latest whole
     * reference. It is null when nothing is cached or after clearLastLocation.
     */
    public volatile MtLocation lastLocation;

    public LocationCacheImpl() {
        LoadAction.setEnabled(true);
        loadConfig();
        LocatorPreferences.registerListener(this);
    }

    /**
     * Returns getLastLocation after the optional trigger, so the result can be null when nothing
     * is cached.
     */
    public MtLocation getLocation(String queryToken) {
        if (shouldAutoUpdate(queryToken)) {
            InnerMTLocationManager.triggerAutoUpdate(queryToken);
        }
        return getLastLocation();
    }

    public void refreshFromSystem(Context context) {
        MtLocation refreshLocation = LoadAction.loadLocation(context);
        if (LoadAction.shouldReplace(refreshLocation, lastLocation)) {
            lastLocation = refreshLocation;
        }
    }

    public void setLastLocation(MtLocation mtLocation) {
        // Only scene 0 is cached; any other scene is dropped and the old value stays. The argument
        // must be non-null, because its scene is read before anything else.
        if (mtLocation.getLocationScene() != 0) {
            return;
        }
        lastLocation = mtLocation;

    }

    public MtLocation getLastLocation() {
        return lastLocation;
    }

    public MtLocation loadLocation(Context context) {
        refreshFromSystem(context);
        return getLastLocation();

    }

    /**
     * Needs openLastAutoLoc and a non-empty token. loadConfig wraps the blacklist in commas, so
     * matching ","+token+"," hits whole entries only. For example, with autoLocBTK "a,b" the list
     * is ",a,b,": token "b" is blocked, but token "ab" is not.
     */
    public final boolean shouldAutoUpdate(String queryToken) {
        if (openLastAutoLoc) {
            if (TextUtils.isEmpty(queryToken)) {
                return false;
            }
            // This is true only before loadConfig has read prefs, since loadConfig always stores
            // at least ",,".
            if (TextUtils.isEmpty(autoLocBlackList)) {
                return true;
            }

            if (autoLocBlackList.contains("," + queryToken + ",")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onConfigChanged() {
        loadConfig();
    }

    public void clearLastLocation() {
        lastLocation = null;
    }

    public boolean isEnableLocateCache() {
        return enableLocateCache;
    }

    public boolean isOnlyLoadSpOnce() {
        return onlyLoadSpOnce;
    }

    public boolean isEnableOptBabelReport() {
        return enableOptBabelReport;
    }

    public double getMaxDistanceThreshold() {
        return maxDistanceThreshold;
    }

    public boolean isPermissionCheck() {
        return permissionCheck;
    }

    public final void loadConfig() {
        SharedPreferences prefs = SharedPrefsUtil.getSharedPreferences("privacy_horn_config");
        // Without prefs, every field keeps its current value, which on the first load is the field
        // default.
        if (prefs == null) {
            return;
        }
        enableLocateCache = prefs.getBoolean("enable_locate_cache", true);
        enableLocateCacheLogan = prefs.getBoolean("enable_locate_cache_logan", false);
        onlyLoadSpOnce = prefs.getBoolean("only_load_sp_once", true);
        autoLocBlackList = "," + prefs.getString("autoLocBTK", "") + ",";
        openLastAutoLoc = prefs.getBoolean("openLastAutoLoc", false);
        permissionCheck = prefs.getBoolean("permissionCheck", true);

        // An empty or unparsable value leaves enableOptBabelReport and maxDistanceThreshold as
        // they were rather than resetting them. Keys missing from valid JSON fall back to true and
        // 100.
        String locateCacheOpt = prefs.getString("locate_cache_opt", "");
        if (TextUtils.isEmpty(locateCacheOpt)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(locateCacheOpt);
            enableOptBabelReport = jsonObject.optBoolean("enable_opt_babel_report", true);
            maxDistanceThreshold = jsonObject.optDouble("max_distance_threshold", 100.0d);
        } catch (Exception e) {
        }
    }
}
