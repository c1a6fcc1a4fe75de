/*
 * Wraps a page's render data. A null map becomes an empty HashMap, while a given map is kept as
 * the same object, so later changes to it show through.
 */
package com.sankuai.waimai.mach.model.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The data a Mach page is rendered with, as a JSON-like map.
 */
public class DataModel {
    private final Map<String, Object> data;

    public DataModel(Map<String, Object> data) {
        this.data = data == null ? new HashMap<String, Object>() : data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
