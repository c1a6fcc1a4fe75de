/*
 * A mutable payload: extras start empty and grow as maps are merged in, so a later value wins for
 * a repeated key.
 */
package com.meituan.android.common.weaver.impl.ffp;

import java.util.HashMap;
import java.util.Map;

/** A custom first-screen (FFP) event posted to the event center: data added to the record of the page with this id. */
public class NamedFfpEvent {
    public final String pageId;
    public final Map<String, Object> extras = new HashMap<>();

    public NamedFfpEvent() {
        this(null);
    }

    public NamedFfpEvent(String pageId) {
        this.pageId = pageId;
    }

    public void putExtras(Map<String, Object> data) {
        extras.putAll(data);
    }

    /**
     * The same merge as putExtras; neither method clears earlier extras.
     */
    public void setParams(Map<String, Object> params) {
        putExtras(params);
    }
}
