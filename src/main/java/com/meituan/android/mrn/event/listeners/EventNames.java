/*
 * Defines the two container events as constants, each pairing an action name with a payload type
 * and a BaseEventListener handler. Each Event matches an action by string equality with its name,
 * and its dispatch calls that event's listener method with the payload. This lets MRNEvents.emit
 * route either event to BaseEventListener subclasses without knowing them.
 */
package com.meituan.android.mrn.event.listeners;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.mrn.event.MRNContainerEvent;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.utils.event.Event;

/**
 * The events of MRN page containers: a page is routed to, a container is about to be released.
 */
public final class EventNames {
    /**
     * Each string is both the action that match compares against and the name getName reports, so
     * changing it changes both.
     */
    public static final String ROUTE = "MRNContainer.route";
    public static final String CONTAINER_WILL_RELEASE = "MRNContainer.willRelease";

    private EventNames() {
    }

    /** A page route: the context it was opened from and the page it names. */
    public static class EventPayload extends MRNContainerEvent {
        /**
         * Public and never set in this class, so the sender must fill it before emitting;
         * otherwise handlers see null.
         */
        public Context context;

        public Context getContext() {
            return context;
        }

        public BundleInfo2 getBundleInfo() {
            // Returns the router info kept by the MRNContainerEvent base.
            return getRouter();
        }
    }

    /** A container about to be released, with its activity. */
    public static class ContainerWillRelease extends MRNContainerEvent {
        public Activity activity;

        public Activity getActivity() {
            return activity;
        }
    }

    public static final Event<BaseEventListener, EventPayload> ROUTE_EVENT = new Event<BaseEventListener, EventPayload>() {
        @Override
        public boolean match(String action, Object source, Object target) {
            // Source and target are ignored; only the action decides the match.
            return ROUTE.equals(action);
        }

        @Override
        public void dispatch(String action, BaseEventListener listener, EventPayload data) {
            // Calls only onRouteEvent, whose default body in BaseEventListener is empty.
            listener.onRouteEvent(data);
        }

        @Override
        public String getName() {
            return ROUTE;
        }
    };

    public static final Event<BaseEventListener, ContainerWillRelease> CONTAINER_WILL_RELEASE_EVENT = new Event<BaseEventListener, ContainerWillRelease>() {
        @Override
        public boolean match(String action, Object source, Object target) {
            // As with the route event, only the action string decides.
            return CONTAINER_WILL_RELEASE.equals(action);
        }

        @Override
        public void dispatch(String action, BaseEventListener listener, ContainerWillRelease data) {
            listener.onContainerWillRelease(data);
        }

        @Override
        public String getName() {
            return CONTAINER_WILL_RELEASE;
        }
    };
}
