/*
 * Adds the device's visible Wi-Fi access points and cell towers to a fingerprint JSON object. Both
 * add methods take their context from ContextProvider2 and return quietly when neither fine nor
 * coarse location permission is granted. They read only what the system already holds, the last
 * Wi-Fi scan results and getAllCellInfo, and never start a new scan. Each writes one array under
 * its own key, and leaves the object untouched when there is nothing to report.
 */
package com.meituan.android.common.locate.provider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Wi-Fi access points ("wifi_towers") and cell towers ("cell_towers") for the location fingerprint; needs location permission. */
public class WifiCellProvider {
    private static final WifiCellProvider INSTANCE = new WifiCellProvider();

    public static WifiCellProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Goes to the debug log as "WifiCellProvider <what>: <detail>".
     */
    public static void logException(String what, String detail) {
        LogUtils.log("WifiCellProvider " + what + ": " + detail);
    }

    /**
     * Either location permission is enough, and a null context counts as not permitted.
     */
    private static boolean permitted(Context context) {
        return context != null
                && (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressLint("MissingPermission")
    public void addWifiInfo(JSONObject json) throws JSONException {
        Context context = ContextProvider2.getContext();
        if (json == null || !permitted(context)) {
            return;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service is treated the same as an empty scan.
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        // An empty or missing scan list leaves the JSON without wifi_towers, rather than writing
        // an empty array.
        if (results == null || results.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (ScanResult r : results) {
            // Writes one entry per scan result in the order the system returns them, with level
            // (dBm) as signal_strength. There is no de-duplication, so an access point listed
            // twice appears twice.
            towers.put(new JSONObject().put("mac_address", r.BSSID).put("ssid", r.SSID).put("signal_strength", r.level));
        }
        json.put("wifi_towers", towers);
    }

    @SuppressLint("MissingPermission")
    public void addCellInfo(JSONObject json) throws JSONException {
        Context context = ContextProvider2.getContext();
        if (json == null || !permitted(context)) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
        if (cells == null || cells.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (CellInfo c : cells) {
            // Only LTE and GSM cells are reported, and every other CellInfo subtype is skipped.
            if (c instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) c).getCellIdentity();
                // The LTE tracking area code goes under the same "lac" key as the GSM location
                // area code, so both radio types share one entry layout.
                towers.put(new JSONObject().put("radio_type", "lte").put("mcc", id.getMcc()).put("mnc", id.getMnc())
                        .put("lac", id.getTac()).put("cid", id.getCi())
                        .put("signal_strength", ((CellInfoLte) c).getCellSignalStrength().getDbm()));
            } else if (c instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) c).getCellIdentity();
                towers.put(new JSONObject().put("radio_type", "gsm").put("mcc", id.getMcc()).put("mnc", id.getMnc())
                        .put("lac", id.getLac()).put("cid", id.getCid())
                        .put("signal_strength", ((CellInfoGsm) c).getCellSignalStrength().getDbm()));
            }
        }
        // Cells of other types can all be skipped, so the array is checked again and an empty one
        // is never written.
        if (towers.length() > 0) {
            json.put("cell_towers", towers);
        }
    }
}
