/*
 * Process-wide event bus keyed by action name: subscribe adds to the action's list, unsubscribe
 * removes from it, and publish calls each listed subscriber on the publishing thread.
 */
package com.sankuai.titans.protocol.utils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The web container's broadcast centre: native code publishes named events, subscribers (pages, bridges) receive them. */
public final class PublishCenter {
    private static final PublishCenter INSTANCE = new PublishCenter();
    /**
     * The lists are copy-on-write, so publish walks a snapshot and a subscriber may unsubscribe
     * during onEvent; emptied lists stay in the map.
     */
    private final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    /** Receives the events of one action. */
    public interface Subscriber {
        void onEvent(String action, JSONObject data);
    }

    public static PublishCenter getInstance() {
        return INSTANCE;
    }

    public void subscribe(String action, Subscriber subscriber) {
        if (action == null || subscriber == null) {
            return;
        }
        List<Subscriber> list = subscribers.get(action);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(action, list);
        }
        // Duplicates are kept: a subscriber added twice gets each event twice, and one unsubscribe
        // removes only a single entry.
        list.add(subscriber);
    }

    public void unsubscribe(String action, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(action);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void publish(String action, JSONObject data) {
        List<Subscriber> list = action == null ? null : subscribers.get(action);
        if (list == null) {
            return;
        }
        // A subscriber that throws stops delivery to the ones after it, and the exception reaches
        // the publisher.
        for (Subscriber s : list) {
            s.onEvent(action, data);
        }
    }
}
