/*
 * Base for events. Each instance takes a sequence id from a shared counter, and init stamps the
 * view tag and an uptime timestamp. Subclasses supply name, data and type.
 */
package com.meituan.android.recce.events;

import android.os.SystemClock;

public abstract class BaseEvent<T extends BaseEvent> {

    public static final String TYPE_APP = "app_event";
    public static final String TYPE_VIEW = "view_event";
    public static final String TYPE_RECCE = "recce_event";

    public static final int RECEventDeliveryTypeBroadCast = 0;
    public static final int RECEventDeliveryTypeUniCast = 1;

    public int mViewTag;
    public int mUniqueID;
    /**
     * Shared across all event types. The first event gets 0, the next 1, and so on, wrapping
     * negative past Integer.MAX_VALUE.
     */
    public static int sUniqueID = 0;

    public boolean mInitialized;

    public long mTimestampMs;

    /**
     * Leaves mInitialized false, and mViewTag and mTimestampMs at 0, until init is called.
     */
    public BaseEvent() {
        mUniqueID = sUniqueID++;
    }

    public BaseEvent(int viewTag) {
        mUniqueID = sUniqueID++;
        init(viewTag);
    }

    public void init(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = SystemClock.uptimeMillis();
        mInitialized = true;
    }

    public abstract String name();

    public abstract String data();

    public abstract String type();

    public void onDispose() {
    }
}
