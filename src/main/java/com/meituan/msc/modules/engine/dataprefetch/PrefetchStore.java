/*
 * Declares storage for prefetch page records keyed by page id: saving, reading timings, removing,
 * querying data by path and keys, updating request status, flushing and clearing.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import java.util.Map;

import org.json.JSONArray;

public interface PrefetchStore {
    void savePage(String path, int pageId, long timestamp, boolean withData);
    PrefetchTimings getPage(int pageId);
    Map<String, PrefetchTimings> getPageMap(int pageId);

    void removePage(int pageId);

    JSONArray queryData(String path, String[] keys);
    void updateStatus(int pageId, int requestId);

    void flush();
    void clearAll();
}
