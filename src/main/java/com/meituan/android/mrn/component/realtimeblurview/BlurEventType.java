/*
 * Ties each event to the name JS listens for; getEventName is how that name is read.
 */
package com.meituan.android.mrn.component.realtimeblurview;

/**
 * The events a real-time blur view sends to JS, with their JS names.
 */
public enum BlurEventType {
    BLUR_READY("onBlurReady");

    private final String eventName;

    BlurEventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
