/*
 * Holds one statistics event in field form and reads it back from the JSON that Channel writes. nm
 * becomes an EventName, the ids, category and auto flag are copied, and val_lab is turned into a
 * map.
 */
package com.meituan.android.common.statistics.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** One statistics event: kind (nm), business id, page id, labels, category, auto flag, level. */
public class EventInfo {
    public EventName nm;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab;
    public String category;
    /** position of the item in its list (as text), or null */
    public String index;
    /** Kind of automatic event (6 = system); 0 for events written by the app. */
    public int isAuto;
    public EventLevel level = EventLevel.NORMAL;

    public static EventInfo fromJson(String json) {
        try {
            // Null or unparsable text gives null instead of throwing.
            return json == null ? null : fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static EventInfo fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        // fromJson never sets index or level, so index stays null and level stays NORMAL.
        EventInfo e = new EventInfo();
        // An unknown or missing nm leaves nm null.
        e.nm = EventName.fromNm(o.optString("nm"));
        // Absent ids and category stay null rather than "".
        e.val_bid = o.optString("val_bid", null);
        e.val_cid = o.optString("val_cid", null);
        e.category = o.optString("category", null);
        // Reads "isauto" first, then "isAuto", then falls back to 0. For example, {"isAuto":6}
        // gives 6.
        e.isAuto = o.optInt("isauto", o.optInt("isAuto", 0));
        JSONObject lab = o.optJSONObject("val_lab");
        // val_lab stays null when the JSON has none.
        if (lab != null) {
            e.val_lab = new HashMap<>();
            Iterator<String> it = lab.keys();
            while (it.hasNext()) {
                String k = it.next();
                e.val_lab.put(k, lab.opt(k));
            }
        }
        return e;
    }
}
