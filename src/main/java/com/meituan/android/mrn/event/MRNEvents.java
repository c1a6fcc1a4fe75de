/*
 * Keeps two separate listener paths. emit looks up every IMRNListenerRegister through
 * ServiceLoaderManager on each call and hands the event to each listener whose getEvents contains
 * it. The shared static dispatcher instead keeps listener lists in a map, keyed by strings that
 * buildEventKey forms from a React context and a kind name, so the same kind name gives a separate
 * list for each React instance.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.utils.event.Event;
import com.meituan.android.mrn.utils.event.EventListener;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of one MRN page's events, kept under a key made of the page's React context and the
 * listener kind.
 */
public final class MRNEvents {

    /**
     * One dispatcher shared by all callers, so every key lives in the same map.
     */
    public static final Dispatcher dispatcher = new Dispatcher();

    private MRNEvents() {
    }

    /** The key of a listener kind for one React instance. */
    public static String buildEventKey(ReactContext reactContext, String name) {
        // Joins the name and the identity hash of the context object, not its equals, so one
        // context always maps to the same key; e.g. name route with identity hash 42 gives
        // route@42.
        return name + "@" + System.identityHashCode(reactContext);
    }

    /** Sends the event to the listeners registered for MRN (IMRNListenerRegister) that take it. */
    public static void emit(Event event, Object data) {
        // Registers are loaded again on every emit and not cached here; a register whose
        // getListeners returns null is skipped.
        for (IMRNListenerRegister register : ServiceLoaderManager.loadServices(IMRNListenerRegister.class, null)) {
            Collection<EventListener> listeners = register.getListeners();
            if (listeners == null) {
                continue;
            }
            for (EventListener listener : listeners) {
                // A listener gets only the events its own collection lists, and dispatch receives
                // the event's own name as the action.
                if (listener.getEvents().contains(event)) {
                    event.dispatch(event.getName(), listener, data);
                }
            }
        }
    }

    public static class Dispatcher {
        /**
         * Lists are CopyOnWriteArrayList so getListeners can iterate while other threads add or
         * remove; the map itself is concurrent.
         */
        private final Map<String, List<Object>> listeners = new ConcurrentHashMap<>();

        public void addListener(String key, Object listener) {
            // The key's list is made on first use even when the listener is null, so a key can end
            // up mapped to an empty list.
            List<Object> list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(key, list);
            }
            // Null listeners are dropped, and a listener equal to one already listed is not added
            // twice.
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
        }

        public void removeListener(String key, Object listener) {
            List<Object> list = listeners.get(key);
            if (list != null) {
                // The key's list stays in the map even when this empties it; an unknown key is
                // ignored.
                list.remove(listener);
            }
        }

        /** The listeners under the key that are of the type. */
        public <T> List<T> getListeners(String key, Class<T> type) {
            // A new list is built on each call, so the caller may change it; an unknown key gives
            // an empty list, and entries not of the type are skipped.
            List<T> result = new ArrayList<>();
            List<Object> list = listeners.get(key);
            if (list != null) {
                for (Object listener : list) {
                    if (type.isInstance(listener)) {
                        result.add(type.cast(listener));
                    }
                }
            }
            return result;
        }
    }
}
