/*
 * A HashMap subclass that carries JS objects between pages and native code.
 */
package com.sankuai.waimai.machpro.base;

import java.util.HashMap;

/**
 * A JS object passed between MachPro pages and native code: string keys to JS values
 * (String, Number, Boolean, MachMap, MachArray or null).
 */
public class MachMap extends HashMap<String, Object> {
    /** A plain Java map copy of this object. */
    public java.util.Map<String, Object> getJavaMap() {
        // Returns a new HashMap, so adding or removing keys on the copy leaves this object
        // untouched; nested maps and arrays are shared, not copied.
        return new HashMap<>(this);
    }
}
