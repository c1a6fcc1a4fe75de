/*
 * Sends location SDK events to two sinks: a realtime Babel event and a Raptor report under a fixed
 * app id. The private overloads build maps from parallel key and value arrays, then call the
 * public map overloads, which add context and hand off to BabelReporter or DataCollector. Each
 * method first asks PatchProxy whether its numeric id is redirected; if so, it dispatches there
 * and skips its own body.
 */
package com.sankuai.meituan.location.core.report;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;
import com.sankuai.meituan.mapfoundation.babel.BabelEvent;
import com.sankuai.meituan.mapfoundation.babel.BabelReporter;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.RaptorData;

import java.util.HashMap;
import java.util.Map;

public class MTLocationReport {

    public static final String TAG = "MTLocationReport:";

    public static final int MONITOR_APP_ID = 439;

    public static final String KITEFLY_TOKEN = "KITEFLY_TOKEN_PLACEHOLDER";
    public static final String Category = "maplocatesdksnapshot";

    /**
     * Static and read by every PatchProxy check below; it is not assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1692367796795620029L);
    }

    private static void reportToBabelRT(String eventName, String action, String[] keys, String[] values) {
        if (PatchProxy.isSupport(new Object[]{eventName, action, keys, values}, null, changeQuickRedirect, 12733157)) {
            PatchProxy.accessDispatch(new Object[]{eventName, action, keys, values}, null, changeQuickRedirect, 12733157);
            return;
        }
        // A null key array drops the event entirely, unlike the array overload of reportToRaptor,
        // which still reports with an empty map.
        if (keys == null) {
            return;
        }
        Map<String, String> valueMap = new HashMap<String, String>();
        // Keys are paired with values by index, and a null or short values array yields empty
        // strings, so keys {"a","b"} with values {"x"} become {a=x, b=""}. Values beyond
        // keys.length are ignored, and a repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            if (values == null) {
                valueMap.put(keys[i], "");
            } else if (i < values.length) {
                valueMap.put(keys[i], values[i]);
            } else {
                valueMap.put(keys[i], "");
            }

        }
        reportToBabelRT(eventName, action, valueMap);
    }

    private static void reportToRaptor(String[] keys, String[] values, String[] metricKeys, float[] metricValues) {
        if (PatchProxy.isSupport(new Object[]{keys, values, metricKeys, metricValues}, null, changeQuickRedirect, 3163897)) {
            PatchProxy.accessDispatch(new Object[]{keys, values, metricKeys, metricValues}, null, changeQuickRedirect, 3163897);
            return;
        }
        // The map is always built, so null keys still reach the map overload with an empty map
        // rather than returning early.
        Map<String, String> valueMap = new HashMap<String, String>();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                if (values == null) {
                    valueMap.put(keys[i], "");
                } else if (i < values.length) {
                    valueMap.put(keys[i], values[i]);
                } else {
                    valueMap.put(keys[i], "");
                }
            }
        }
        Map<String, Float> metricMap = new HashMap<String, Float>();
        if (metricKeys != null) {
            // Same pairing as the string map, but missing numeric values default to 0.0f, so a
            // short metricValues reports zeros rather than skipping the key.
            for (int i = 0; i < metricKeys.length; i++) {
                if (metricValues == null) {
                    metricMap.put(metricKeys[i], 0.0f);
                } else if (i < metricValues.length) {
                    metricMap.put(metricKeys[i], metricValues[i]);
                } else {
                    metricMap.put(metricKeys[i], 0.0f);
                }
            }
        }
        reportToRaptor(valueMap, metricMap);
    }

    public static void reportToBabelRT(String eventName, String action, Map values) {
        if (PatchProxy.isSupport(new Object[]{eventName, action, values}, null, changeQuickRedirect, 9568403)) {
            PatchProxy.accessDispatch(new Object[]{eventName, action, values}, null, changeQuickRedirect, 9568403);
            return;
        }
        // This changes the caller's map: processName and sdk are added, overwriting any entries
        // already under those keys. A null map skips this step, and null extras are passed to the
        // builder.
        if (values != null) {
            values.put("processName", ApplicationInfo.getProcessName());
            values.put("sdk", "cxx");
        }
        BabelEvent.Builder builder = new BabelEvent.Builder();
        // Category and name both take eventName, and the event is marked realtime.
        builder.setCategory(eventName)
                .setName(eventName)
                .setAction(action)
                .setRealtime(true)
                .setExtras(values)
                .setToken(KITEFLY_TOKEN);
        BabelReporter.send(builder.build());
    }


    public static void reportToRaptor(Map<String, String> values, Map<String, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{values, metrics}, null, changeQuickRedirect, 14130650)) {
            PatchProxy.accessDispatch(new Object[]{values, metrics}, null, changeQuickRedirect, 14130650);
            return;
        }
        // Both maps go into one RaptorData under MONITOR_APP_ID, and neither is checked for null
        // here.
        DataCollector.report(MONITOR_APP_ID, new RaptorData(values, metrics));
    }
}
