/*
 * Parses the meta-info service's JSON text into a list of MSCAppMetaInfo, keeping the text itself
 * alongside.
 */
package com.meituan.android.mercury.msc.adaptor.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The meta-info service's answer: the mini-programs it describes. */
public class MSCMetaInfo {
    /**
     * Only entries that parsed as objects end up here; order follows the JSON array.
     */
    public List<MSCAppMetaInfo> mscApps = new ArrayList<>();
    public String rawJson;

    /** Parses {"mscApps":[...]}; throws on text that is not such JSON. */
    public static MSCMetaInfo parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        MSCMetaInfo info = new MSCMetaInfo();
        // The unparsed text is kept next to the parsed apps.
        info.rawJson = json;
        // A missing or non-array "mscApps" leaves the list empty rather than failing.
        JSONArray apps = root.optJSONArray("mscApps");
        if (apps != null) {
            for (int i = 0; i < apps.length(); i++) {
                MSCAppMetaInfo app = MSCAppMetaInfo.fromJson(apps.optJSONObject(i));
                if (app != null) {
                    info.mscApps.add(app);
                }
            }
        }
        return info;
    }

    public List<MSCAppMetaInfo> getMscApps() {
        return mscApps;
    }
}
