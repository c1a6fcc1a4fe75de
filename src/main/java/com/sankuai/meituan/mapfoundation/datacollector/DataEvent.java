/*
 * Carries one analytics event's identifiers and extras as final fields, read by DataCollector when
 * it builds the logged map.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

/** One analytics event: channel, page, bid, cid and extra fields. */
public class DataEvent {
    public final String channel;
    public final String page;
    public final String bid;
    public final String cid;
    /**
     * Kept by reference; null means no extras to DataCollector.
     */
    public final Map<String, Object> extras;

    public DataEvent(String channel, String page, String bid, String cid, Map<String, Object> extras) {
        this.channel = channel;
        this.page = page;
        this.bid = bid;
        this.cid = cid;
        this.extras = extras;
    }
}
