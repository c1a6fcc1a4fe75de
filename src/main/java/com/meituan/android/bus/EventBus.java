/*
 * Provides a process-wide event bus: post pushes objects into a serialized Rx PublishSubject. The
 * bus also holds sticky and pending event lists and a SubscriberRegistry built from an
 * EventBusConfig. getInstance lazily creates one instance with the default config.
 */
package com.meituan.android.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventBus {

    public Subject<Object, Object> subject;
    public SubscriberRegistry registry;
    public static volatile EventBus instance = null;

    public CopyOnWriteArrayList<Object> stickyEvents;
    public CopyOnWriteArrayList<Object> pendingEvents;

    public EventBus(EventBusConfig config) {
        // SerializedSubject lets several threads call onNext safely, and a PublishSubject delivers
        // only to observers already subscribed.
        subject = new SerializedSubject<>(PublishSubject.create());
        stickyEvents = new CopyOnWriteArrayList<>();
        pendingEvents = new CopyOnWriteArrayList<>();
        registry = new SubscriberRegistry(config.debug, config.ignoredEvents);
    }

    public static EventBus getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    EventBusConfig config = new EventBusConfig();
                    instance = new EventBus(config);
                }
            }
        }
        return instance;
    }

    public void post(Object object) {
        // With no subscriber the event is dropped; post leaves the sticky and pending lists
        // untouched.
        subject.onNext(object);
    }

    public static class EventBusConfig {
        public boolean debug = false;
        /**
         * Stays null unless set, and the registry receives it as is.
         */
        public List<Object> ignoredEvents;
    }

}
