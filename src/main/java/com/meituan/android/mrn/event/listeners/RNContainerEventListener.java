/*
 * Callback for RNContainer create, show and ready events. There are three shared dispatcher
 * constants, one per event. Each one overrides match to return true and routes a dispatched event
 * to the matching onCreate, onShow or onReady method of the callback. RNContainerListenerBase
 * fixes the name "RNContainerListener" and inherits an accept that always returns true. All three
 * event classes extend MRNReactContextEvent through RNContainerBaseEvent, so each carries a weakly
 * held React context and a page id, and they differ only by type.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.DefaultListenerAdapter;
import com.meituan.android.mrn.event.MRNReactContextEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Listener of RNContainer业务相关的Listener
 */
public interface RNContainerEventListener {
    abstract class RNContainerListenerBase<O> extends DefaultListenerAdapter<RNContainerEventListener, O> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getName() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = RNContainerListenerBase.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3550075)) {
                return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3550075);
            }
            return "RNContainerListener";
        }
    }

    /**
     * Interface fields are implicitly public static final, so createListener, showListener and
     * readyListener are single shared instances.
     */
    RNContainerListenerBase<RNContainerCreateEvent> createListener = new RNContainerListenerBase<RNContainerCreateEvent>() {
        @Override
        public boolean match(String action, Object source, Object target) {
            return true;
        }

        @Override
        public void dispatch(String action, RNContainerEventListener me, RNContainerCreateEvent event) {
            me.onCreate(event);
        }
    };

    RNContainerListenerBase<RNContainerShowEvent> showListener = new RNContainerListenerBase<RNContainerShowEvent>() {
        @Override
        public boolean match(String action, Object source, Object target) {
            return true;
        }

        @Override
        public void dispatch(String action, RNContainerEventListener me, RNContainerShowEvent event) {
            me.onShow(event);
        }
    };

    RNContainerListenerBase<RNContainerReadyEvent> readyListener = new RNContainerListenerBase<RNContainerReadyEvent>() {
        @Override
        public boolean match(String action, Object source, Object target) {
            return true;
        }

        @Override
        public void dispatch(String action, RNContainerEventListener me, RNContainerReadyEvent event) {
            me.onReady(event);
        }
    };

    void onCreate(RNContainerCreateEvent e);
    void onShow(RNContainerShowEvent e);
    void onReady(RNContainerReadyEvent e);

    /**
     * Common parent with no fields of its own, letting the three event types share
     * MRNReactContextEvent's context and page id.
     */
    class RNContainerBaseEvent extends MRNReactContextEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    class RNContainerCreateEvent extends RNContainerBaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    class RNContainerShowEvent extends RNContainerBaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    class RNContainerReadyEvent extends RNContainerBaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
