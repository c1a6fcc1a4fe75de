/*
 * Pairs each event kind with the short nm code written into events. fromNm turns a code back into
 * its kind.
 */
package com.meituan.android.common.statistics.entity;

/** Kinds of statistics events, with the short name ("nm") reports use. */
public enum EventName {
    PAGE_VIEW("PV"), PAGE_DISAPPEAR("PD"), CLICK("MC"), MODEL_VIEW("MV"), EDIT("ME"), ORDER("BO"), PAY("BP"), SC("SC");

    public final String nm;

    EventName(String nm) {
        this.nm = nm;
    }

    /**
     * A linear search over values(). For example, "MV" gives MODEL_VIEW, while null or an unknown
     * code returns null.
     */
    public static EventName fromNm(String nm) {
        for (EventName e : values()) {
            if (e.nm.equals(nm)) {
                return e;
            }
        }
        return null;
    }
}
