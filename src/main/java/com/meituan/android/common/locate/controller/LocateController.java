/*
 * Reads the shared location cache and writes one JSON point into a caller's fingerprint object.
 */
package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Adds the process's last fix to a fingerprint as "last_points". */
public class LocateController {
    public static volatile boolean initialized;
    private static final LocateController INSTANCE = new LocateController();

    public static LocateController getInstance() {
        return INSTANCE;
    }

    /** withAddress: also put the fix's provider/from. */
    public void addLastPoints(JSONObject json, boolean withAddress) throws JSONException {
        MtLocation last = LocationUtils.getLocationCache();
        // With no target or no cached fix, json is left untouched: no key is added and nothing is
        // thrown.
        if (json == null || last == null) {
            return;
        }
        JSONObject p = new JSONObject();
        p.put("lat", last.getLatitude());
        p.put("lng", last.getLongitude());
        p.put("acc", last.getAccuracy());
        p.put("time", last.getTime());
        p.put("coordtype", last.getCoordinateType());
        if (withAddress) {
            p.put("provider", last.getProvider());
            p.put("from", last.getFrom());
        }
        // Replaces any earlier "last_points" with a one-element array, such as
        // [{"lat":39.9,"lng":116.4,"acc":20.0,"time":t,"coordtype":0}].
        json.put("last_points", new JSONArray().put(p));
    }
}
