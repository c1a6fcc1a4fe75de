/*
 * Keeps a debug flag, the caller's listener list without copying it, and a thread-safe map from
 * event class to subscribers.
 */
package com.meituan.android.bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriberRegistry {

    public boolean debug = false;
    public List<Object> listeners;
    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    public Map<Class<?>, CopyOnWriteArrayList<Object>> subscriptionsByType;

    public SubscriberRegistry(boolean debug, List<Object> list) {
        subscriptionsByType = new ConcurrentHashMap<>();
        this.debug = debug;
        listeners = list;
    }
}
