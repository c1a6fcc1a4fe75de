// Stand-in for the React Native renderer's Event.
package com.facebook.react.uimanager.events;

/** A view event on its way to JS. */
public abstract class Event<T extends Event> {
    private int mViewTag;
    private long mTimestampMs;

    protected Event() {
    }

    protected Event(int viewTag) {
        init(viewTag);
    }

    protected void init(int viewTag) {
        mViewTag = viewTag;
        // Wall-clock time here; React Native stamps events with SystemClock.uptimeMillis().
        mTimestampMs = System.currentTimeMillis();
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    /** Whether a newer event of the same name and view may replace this one before it is sent. */
    public boolean canCoalesce() {
        return true;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
