/*
 * A listener reports the event kinds it subscribes to as a collection.
 */
package com.meituan.android.mrn.utils.event;

import java.util.Collection;

/**
 * A listener on the MRN event bus, naming the events it takes.
 */
public interface EventListener {
    Collection<Event> getEvents();
}
