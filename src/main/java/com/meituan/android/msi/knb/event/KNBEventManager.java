/*
 * A single shared instance which, after init, registers one EventDispatcher with StorageManager.
 * That dispatcher forwards the name and message of every event it receives to each registered KNB
 * listener. Listeners may be added before or after init, but they receive nothing until init has
 * run.
 */
package com.meituan.android.msi.knb.event;

import com.meituan.msi.StorageManager;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridges MSI events to KNB (web container) pages: once initialised (init task "msi.knbevent.init"), every
 * event native code broadcasts to MSI pages is also handed to the KNB listeners registered here.
 */
public class KNBEventManager {
    private static final KNBEventManager INSTANCE = new KNBEventManager();

    /** A KNB page side receiving MSI events as JSON {"scope","name","data"}. */
    public interface KNBEventListener {
        void onEvent(String name, String message);
    }

    /**
     * A copy-on-write list, so listeners can be added or removed while a dispatch is looping. Each
     * loop sees the list as it was when the loop began.
     */
    private final List<KNBEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private final EventDispatcher bridge = new EventDispatcher() {
        @Override
        public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
            for (KNBEventListener listener : listeners) {
                // The event type and the BroadcastEvent are dropped; listeners get only the name
                // and the message.
                listener.onEvent(name, message);
            }
        }
    };

    public static KNBEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with the flag, so repeated calls register the bridge only once.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        StorageManager.addEventDispatcher(bridge);
    }

    public void addListener(KNBEventListener listener) {
        // Duplicates are allowed: a listener added twice is called twice per event, and each
        // removeListener call takes out one copy.
        listeners.add(listener);
    }

    public void removeListener(KNBEventListener listener) {
        listeners.remove(listener);
    }
}
