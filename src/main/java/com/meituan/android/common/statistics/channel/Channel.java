/*
 * Builds statistics events for one named channel and hands each to Statistics.enqueue. The typed
 * write methods all funnel into write, which stamps the event kind, channel name, ids, labels, a
 * per-channel sequence number and the time. It then adds snapshots of the channel's tags and
 * environment, plus any extra data the app's IEnvironment supplies. Web and mini-program messages
 * go through writeContainerEvent, which also stores their tags on the channel.
 * reportCacheEventListAfterPv drains events held elsewhere straight into the same queue.
 */
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.Statistics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A statistics channel (business line): its write* calls turn page views, clicks, exposures and
 * orders into events that carry the channel's tags and environment and go to Statistics' report queue.
 */
public class Channel {
    /**
     * These nm codes are written to events. EventName.fromNm maps them back, and an event whose
     * code has no match gets no extra_data.
     */
    public static final String NM_PV = "PV";
    public static final String NM_PD = "PD";
    public static final String NM_MC = "MC";
    public static final String NM_MV = "MV";
    public static final String NM_ME = "ME";
    public static final String NM_BO = "BO";
    public static final String NM_BP = "BP";
    public static final String NM_SC = "SC";

    private final String name;
    /**
     * Counts the events written by this channel; the first write gets seq 1.
     */
    private final AtomicLong seq = new AtomicLong();
    /**
     * Maps a tag name to its labels. Each tag is sent as part of "tag" on every later event until
     * updateTag replaces or removes it.
     */
    private final Map<String, Map<String, Object>> tags = new ConcurrentHashMap<>();
    /**
     * Holds values merged by updateEnvironment and updateBuCityId. They are sent as "env" on each
     * event while the map is non-empty.
     */
    private final Map<String, String> environment = new ConcurrentHashMap<>();

    public Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getSeq() {
        return seq.get();
    }

    /**
     * Converts a map to JSON through JSONObject.wrap, so nested maps and collections become JSON.
     * An entry whose put throws is skipped, and a null map gives {}.
     */
    private static JSONObject lab(Map<String, ?> map) {
        JSONObject o = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                try {
                    o.put(e.getKey(), JSONObject.wrap(e.getValue()));
                } catch (Exception ignored) {
                }
            }
        }
        return o;
    }

    /**
     * extra carries the pageInfoKey the public writers pass. A null bid or cid becomes "", so both
     * keys are present.
     */
    private void write(String nm, String bid, String cid, Map<String, ?> valLab, String extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("nm", nm);
            event.put("category", name);
            event.put("val_bid", bid == null ? "" : bid);
            event.put("val_cid", cid == null ? "" : cid);
            event.put("val_lab", lab(valLab));
            if (extra != null) {
                event.put("extra", extra);
            }
            event.put("seq", seq.incrementAndGet());
            event.put("tm", System.currentTimeMillis());
            // Tags and environment are copied into the event as they stand now, so later updates
            // do not change events already queued.
            if (!tags.isEmpty()) {
                JSONObject t = new JSONObject();
                for (Map.Entry<String, Map<String, Object>> e : tags.entrySet()) {
                    t.put(e.getKey(), lab(e.getValue()));
                }
                event.put("tag", t);
            }
            if (!environment.isEmpty()) {
                event.put("env", new JSONObject(environment));
            }
            com.meituan.android.common.statistics.Interface.IEnvironment env = Statistics.getEnvironment();
            // An unknown nm code gives null here, and the app's extra data is then not requested.
            com.meituan.android.common.statistics.entity.EventName en = com.meituan.android.common.statistics.entity.EventName.fromNm(nm);
            if (env != null && en != null) {
                Map<String, Object> extraData = env.getEventExtraData(name, bid, cid, en);
                if (extraData != null) {
                    event.put("extra_data", lab(extraData));
                }
            }
        } catch (Exception ignored) {
        }
        // A failure while building is swallowed, and the partly built event is still queued.
        Statistics.enqueue(event);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write(NM_PV, null, cid, valLab, pageInfoKey);
    }

    /**
     * The auto writers pass no cid, so val_cid is "" and the page is identified only by the
     * pageInfoKey in extra.
     */
    public void writeAutoPageView(String pageInfoKey, HashMap<String, Object> valLab) {
        write(NM_PV, null, null, valLab, pageInfoKey);
    }

    public void writePageDisappear(String pageInfoKey, String cid) {
        writePageDisappear(pageInfoKey, cid, null);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write(NM_PD, null, cid, valLab, pageInfoKey);
    }

    public void writeAutoPageDisappear(String pageInfoKey, HashMap<String, Object> valLab) {
        write(NM_PD, null, null, valLab, pageInfoKey);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_MC, bid, cid, valLab, pageInfoKey);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_MV, bid, cid, valLab, pageInfoKey);
    }

    /** A model click of the item at the given position in its list. */
    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        write(NM_MC, bid, cid, withIndex(valLab, index), pageInfoKey);
    }

    /** A model view of the item at the given position in its list. */
    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        write(NM_MV, bid, cid, withIndex(valLab, index), pageInfoKey);
    }

    /**
     * Copies the labels so the caller's map is left unchanged. For example, {"id":7} with index 3
     * yields {"id":7,"index":3}, and an existing "index" is overwritten.
     */
    private static Map<String, Object> withIndex(Map<String, Object> valLab, int index) {
        Map<String, Object> lab = valLab == null ? new HashMap<String, Object>() : new HashMap<>(valLab);
        lab.put("index", index);
        return lab;
    }

    public void writeModelEdit(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_ME, bid, cid, valLab, pageInfoKey);
    }

    public void writeBizOrder(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_BO, bid, cid, valLab, pageInfoKey);
    }

    public void writeBizPay(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_BP, bid, cid, valLab, pageInfoKey);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write(NM_SC, bid, cid, valLab, pageInfoKey);
    }

    /** An event built by a web page: eventJSON holds nm/val_bid/val_cid/val_lab, valTagJSON extra tags. */
    public void writeEventThroughWeb(JSONObject valTagJSON, JSONObject eventJSON) {
        writeContainerEvent(valTagJSON, eventJSON);
    }

    public void writeEventThroughMMP(JSONObject valTagJSON, JSONObject eventJSON) {
        writeContainerEvent(valTagJSON, eventJSON);
    }

    /**
     * The message's val_lab becomes the event labels. Each val_tag entry replaces the channel tag
     * of that name, so it also sticks to later native events.
     */
    private void writeContainerEvent(JSONObject valTagJSON, JSONObject eventJSON) {
        if (eventJSON == null) {
            return;
        }
        Map<String, Object> labMap = new HashMap<>();
        JSONObject l = eventJSON.optJSONObject("val_lab");
        if (l != null) {
            java.util.Iterator<String> it = l.keys();
            while (it.hasNext()) {
                String k = it.next();
                labMap.put(k, l.opt(k));
            }
        }
        if (valTagJSON != null) {
            java.util.Iterator<String> it = valTagJSON.keys();
            while (it.hasNext()) {
                String k = it.next();
                Object v = valTagJSON.opt(k);
                Map<String, Object> m = new HashMap<>();
                // A tag value that is not a JSON object becomes an empty map, which still replaces
                // the old tag rather than removing it.
                if (v instanceof JSONObject) {
                    java.util.Iterator<String> it2 = ((JSONObject) v).keys();
                    while (it2.hasNext()) {
                        String k2 = it2.next();
                        m.put(k2, ((JSONObject) v).opt(k2));
                    }
                }
                updateTag(k, m);
            }
        }
        // A missing nm defaults to MC and missing ids read as "". No pageInfoKey is sent.
        write(eventJSON.optString("nm", NM_MC), eventJSON.optString("val_bid"), eventJSON.optString("val_cid"), labMap, null);
    }

    /** Sends events held back until a page view arrived; each keeps its own environment unless one is given. */
    public void reportCacheEventListAfterPv(java.util.Queue<DriftHelper.CacheItem> events, JSONObject environmentInfo, boolean validate) {
        if (events == null) {
            return;
        }
        DriftHelper.CacheItem item;
        // poll empties the given queue, so the caller's events are consumed even when they are
        // skipped.
        while ((item = events.poll()) != null) {
            if (item.eventJsonObj == null) {
                continue;
            }
            // With validate on, events without an nm are dropped.
            if (validate && item.eventJsonObj.optString("nm", "").isEmpty()) {
                continue;
            }
            try {
                // A given environment replaces each event's own "env"; failing that, the item's
                // stored map is used. With neither, any env already in the event stays.
                if (environmentInfo != null) {
                    item.eventJsonObj.put("env", environmentInfo);
                } else if (item.environmentMap != null) {
                    item.eventJsonObj.put("env", new JSONObject(item.environmentMap));
                }
                // The category is overwritten with this channel's name.
                item.eventJsonObj.put("category", name);
            } catch (Exception ignored) {
            }
            // These events go straight to Statistics.enqueue, bypassing write, so they get no new
            // seq, tags or extra data.
            Statistics.enqueue(item.eventJsonObj);
        }
    }

    /**
     * Stores a copy of values under key, and null values remove the tag. Returns false only for a
     * null key.
     */
    public boolean updateTag(String key, Map<String, Object> values) {
        if (key == null) {
            return false;
        }
        if (values == null) {
            tags.remove(key);
        } else {
            tags.put(key, new HashMap<>(values));
        }
        return true;
    }

    public Map<String, Object> getTag(String key) {
        Map<String, Object> t = key == null ? null : tags.get(key);
        // Returns a copy, so callers cannot change the stored tag.
        return t == null ? null : new HashMap<>(t);
    }

    /** Merges a JSON object of environment values. */
    public boolean updateEnvironment(String json) {
        try {
            JSONObject o = new JSONObject(json);
            java.util.Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String k = it.next();
                // optString turns each value into text, so {"a":1} stores "1". Existing keys are
                // overwritten and others kept. Parsing completes before any put, so bad JSON
                // leaves the environment unchanged and returns false.
                environment.put(k, o.optString(k));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean updateBuCityId(String cityId) {
        if (cityId == null) {
            return false;
        }
        environment.put("bu_city_id", cityId);
        return true;
    }

    public Map<String, String> getAllEnvironment() {
        return new HashMap<>(environment);
    }

    public String getEnvironment() {
        // The JSON text of the current values, for example {"bu_city_id":"10"}.
        return new JSONObject(environment).toString();
    }

    public String getEnvironment(String key) {
        return key == null ? null : environment.get(key);
    }
}
