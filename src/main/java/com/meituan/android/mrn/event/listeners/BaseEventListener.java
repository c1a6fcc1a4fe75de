/*
 * Makes every handler an empty method, so a subclass overrides only the events it needs.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.utils.event.Event;
import com.meituan.android.mrn.utils.event.EventListener;

import java.util.Arrays;
import java.util.Collection;

/**
 * A listener on MRN page events that handles only the ones it overrides; by default it takes the
 * route and container-release events.
 */
public abstract class BaseEventListener implements EventListener, MRNBundleCallback {

    public void onRouteEvent(EventNames.EventPayload event) {
    }

    public void onContainerWillRelease(EventNames.ContainerWillRelease event) {
    }

    @Override
    public void onBundleEvent(MRNBundleCallback.BundleListenerState e) {
    }

    @Override
    public Collection<Event> getEvents() {
        // MRNEvents.emit dispatches only events in this list, so onBundleEvent is not reached
        // through it unless a subclass returns a list that adds its event.
        return Arrays.<Event>asList(EventNames.ROUTE_EVENT, EventNames.CONTAINER_WILL_RELEASE_EVENT);
    }
}
