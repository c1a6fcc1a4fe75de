/*
 * Immutable holder of the business, entry and component names of the page a container loads;
 * values are stored as given, nulls included, and exposed both as public fields and through
 * getters.
 */
package com.meituan.android.mrn.router;

/**
 * The page a container loads: business, entry and component of its URI.
 */
public class LoadAction {
    public final String biz;
    public final String entry;
    public final String component;

    public LoadAction(String biz, String entry, String component) {
        this.biz = biz;
        this.entry = entry;
        this.component = component;
    }

    public String getBiz() {
        return biz;
    }

    public String getEntry() {
        return entry;
    }

    public String getComponent() {
        return component;
    }
}
