/*
 * Holds one analytics event in public fields and serialises them into a JSON string.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** An analytics (Ocean) event of the map SDK: view or click, on a channel, with cid, bid and extras. */
public class OceanReport {
    public enum ReportType {
        Type_MV,
        Type_MC
    }

    public ReportType type;
    public String channel;
    public String cid;
    public String bid;
    public Map<String, Object> extras;

    public OceanReport(ReportType type, String channel, String cid, String bid, Map<String, Object> extras) {
        this.type = type;
        this.channel = channel;
        this.cid = cid;
        this.bid = bid;
        // Null extras become an empty map, so a freshly built report writes an empty extras
        // object.
        this.extras = extras != null ? extras : new HashMap<String, Object>();
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // type is written by enum name, e.g. "Type_MV", and null becomes an empty string; a
            // null channel, cid or bid makes JSONObject.put drop that key.
            jsonObject.put("type", type == null ? "" : type.name());
            jsonObject.put("channel", channel);
            jsonObject.put("cid", cid);
            jsonObject.put("bid", bid);
            jsonObject.put("extras", new JSONObject(extras));
        } catch (Exception e) {
            // Any exception while building gives an empty string instead of propagating.
            return "";
        }
        return jsonObject.toString();
    }
}
