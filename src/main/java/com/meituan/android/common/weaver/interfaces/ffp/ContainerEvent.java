/*
 * Holds an immutable page path plus a mutable tag map that belongs to the event.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.HashMap;
import java.util.Map;

/** A first-screen event of a page container, with its page path and tags (e.g. "tType": "msc"). */
public class ContainerEvent {
    private final String pagePath;
    private final Map<String, Object> tags;

    public ContainerEvent(String pagePath, Map<String, Object> tags) {
        this.pagePath = pagePath;
        // Copies the given map, so later changes by the caller do not reach the event. A null map
        // becomes an empty one, so addTag never works on null.
        this.tags = tags == null ? new HashMap<String, Object>() : new HashMap<>(tags);
    }

    public String getPagePath() {
        return pagePath;
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public void addTag(String key, Object value) {
        tags.put(key, value);
    }
}
