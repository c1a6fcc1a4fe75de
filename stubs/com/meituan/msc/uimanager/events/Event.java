// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager.events;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;

/** An event of a page's view (by tag) for the page's JS, sent through an event emitter. */
public abstract class Event<T extends Event> {
    private int viewTag;
    private View targetView;
    private long timestampMs;

    protected Event(int viewTag, View targetView) {
        init(viewTag);
        this.targetView = targetView;
    }

    public void init(int viewTag) {
        this.viewTag = viewTag;
        this.timestampMs = SystemClock.uptimeMillis();
    }

    public int getViewTag() {
        return viewTag;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    /** Events of one kind with the same key may be merged, the latest kept. */
    public short getCoalescingKey() {
        return getDefaultCoalescingKey();
    }

    public short getDefaultCoalescingKey() {
        return 0;
    }

    public abstract String getEventName();

    public WritableMap getEventData() {
        return null;
    }

    /** Called once the event is sent; pooled events go back to their pool here. */
    public void onDispose() {
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), targetView);
    }
}
