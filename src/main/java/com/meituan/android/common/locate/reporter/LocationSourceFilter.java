/*
 * Decides whether a location fix may be passed on, by checking its source name against a
 * comma-delimited blacklist. The list defaults to fast and may be replaced at construction from a
 * cached JSON config in the privacy_horn_config preferences. A single shared instance is created
 * lazily, so the config is read once per process.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SharedPrefsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LocationSourceFilter {
    public static LocationSourceFilter instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logPrefix = LocationSourceFilter.class.getSimpleName() + " ";
    public String blackList;

    public static LocationSourceFilter getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationSourceFilter.changeQuickRedirect;
        // When a patch is installed, PatchProxy handles the call and its result is returned in
        // place of the body below.
        if (PatchProxy.isSupport(args, null, redirect, 8416384)) {
            return (LocationSourceFilter) PatchProxy.accessDispatch(args, null, redirect, 8416384);
        }
        if (instance == null) {
            synchronized (LocationSourceFilter.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one instance.
                if (instance == null) {
                    instance = new LocationSourceFilter();
                }
            }
        }
        return instance;
    }

    public LocationSourceFilter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationSourceFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16570393)) {
            PatchProxy.accessDispatch(args, this, redirect, 16570393);
            return;
        }
        // Kept as the result whenever the preferences are missing, the cached config is empty, or
        // it fails to parse as JSON.
        blackList = ",fast,";
        SharedPreferences sharedPreferences = SharedPrefsUtil.getSharedPreferences("privacy_horn_config");
        if (sharedPreferences == null) {
            return;
        }
        String config = sharedPreferences.getString("cacheConfig", "");
        if ("".equals(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // A config without this key also falls back to fast; the commas wrap the whole list,
            // so "fast,gps" becomes ",fast,gps,".
            String fromBlackList = json.optString("fromBlackList", "fast");
            blackList = "," + fromBlackList + ",";
        } catch (Exception e) {
        }
    }

    public boolean isAllowed(MtLocation location) {
        Object[] args = {location};
        ChangeQuickRedirect redirect = LocationSourceFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8825996)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8825996);
        }
        if (location == null) {
            return false;
        }

        if (!LocationUtils.isValidLatLon(location)) {
            LogUtils.log(logPrefix + "location is not valid");
            return false;
        }

        String from = location.getFrom();
        // locating scene 1 is reported as the "fast" source
        if (location.getLocationScene() == 1) {
            from = "fast";
        }
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        // Wrapping makes only whole names match: a source "as" becomes ",as," and is not found
        // inside ",fast,".
        from = "," + from + ",";
        return !blackList.contains(from);
    }
}
