/*
 * Sends a list's onEndReached notification to JavaScript. The constructor records the distance
 * from the end, and dispatch hands the view tag, event name and payload to the emitter. The
 * payload is built by getEventData, which nests the distance under an "info" map.
 */
package com.meituan.android.mrn.component.list.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EndReachedEvent extends Event<EndReachedEvent> {

    /**
     * Checked at the top of each method. When PatchProxy reports support for that method's numeric
     * id, the call is forwarded through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, and read only when the payload is built, so a change made before
     * dispatch appears in the event.
     */
    public int distanceFromEnd;

    public EndReachedEvent(int viewId, int distanceFromEnd) {
        super(viewId);
        // super(viewId) runs before this check, so the view tag is set even when the call is
        // forwarded; distanceFromEnd then stays 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(distanceFromEnd)}, this
                , changeQuickRedirect, 769120)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(distanceFromEnd)}, this,
                    changeQuickRedirect, 769120);
            return;
        }
        this.distanceFromEnd = distanceFromEnd;
    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14731499)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    14731499);
        }
        return "onEndReached";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 5784580)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 5784580);
            return;
        }
        // The view id comes from getViewTag() on the base Event. The payload is built fresh on every
        // dispatch.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getEventData());
    }


    /**
     * Public, so a caller can get the same payload without dispatching.
     */
    public final WritableMap getEventData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11483692)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11483692);
        }
        // Shape is {info: {distanceFromEnd: n}}; for example, a distance of 120 yields {"info":
        // {"distanceFromEnd": 120}}.
        WritableMap eventData = Arguments.createMap();
        WritableMap contentInset = Arguments.createMap();
        contentInset.putInt("distanceFromEnd", distanceFromEnd);
        eventData.putMap("info", contentInset);
        return eventData;
    }
}
