/*
 * Turns a location into a flat JSON record for logging, holding provider, age, accuracy,
 * timestamp, coordinates and coordinate type.
 */
package com.sankuai.meituan.location.core.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import org.json.JSONObject;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7585586614597369531L);
    }

    /**
     * Returns null for a null location or when building fails; JSONObject rejects NaN or infinite
     * doubles, so a fix with such a latitude or longitude also yields null. The age is now minus
     * the fix timestamp in the caller's units: now 10000 and timestamp 7000 give 3000, and a
     * timestamp after now gives a negative age.
     */
    public static JSONObject getPointJs(InnerMTLocation innerLocation, long now) {
        Object[] args = {innerLocation, new Long(now)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6718710)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, redirect, 6718710);
        } else if (innerLocation == null) {
            return null;
        } else {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", innerLocation.getProvider());
                jSONObject.put("age", now - innerLocation.getTimestamp());
                jSONObject.put("acc", innerLocation.getAccuracy());
                jSONObject.put("ts", innerLocation.getTimestamp());
                jSONObject.put("lat", innerLocation.getLatitude());
                jSONObject.put("lng", innerLocation.getLongitude());
                jSONObject.put("coordType", innerLocation.getCoordinateType());
                return jSONObject;
            } catch (Throwable e) {
                LocateLog.d(e.getMessage());
                LocateLog.reportException("LogUtils", e);
                return null;
            }
        }
    }
}
