/*
 * Reports which MRN base bundle is installed, as a JSON object for JS, by reading it from the
 * shared bundle manager.
 */
package com.meituan.android.mrn.module.utils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The MRN environment a page runs on: {"data": {"MRNBaseVersion", "meta"}}; no "data" while MRN is not set up. */
public final class MRNInfoHelper {

    public static final String BASE_BUNDLE_NAME = "rn_mrn_base";

    public static JSONObject getMRNInfo(ReactApplicationContext context) {
        JSONObject result = new JSONObject();
        MRNBundleManager manager = MRNBundleManager.instance;
        // With no bundle manager the result is the empty object {}.
        if (manager == null) {
            return result;
        }
        try {
            MRNBundle base = manager.getCommonBundle(BASE_BUNDLE_NAME);
            JSONObject data = new JSONObject();
            // MRNBaseVersion is present whenever the manager exists. It is the empty string when
            // the base bundle is not installed, and in that case meta is left out.
            data.put("MRNBaseVersion", base == null ? "" : base.version);
            if (base != null) {
                JSONObject meta = new JSONObject();
                meta.put("name", base.name);
                meta.put("version", base.version);
                meta.put("rnVersion", base.rnVersion);
                data.put("meta", meta);
            }
            result.put("data", data);
        } catch (JSONException e) {
            FLog.e("MRNInfoHelper", "getMRNInfo", e);
        }
        return result;
    }
}
