// Stand-in for the React Native renderer's EventDispatcher: events are handed to the JS event
// emitter, which only a running JS engine provides.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

/** Sends view events to JS. */
public class EventDispatcher {
    private final ReactContext reactContext;

    public EventDispatcher(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        // Sent at once and never coalesced, unlike React Native's batched per-frame dispatch.
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
    }
}
