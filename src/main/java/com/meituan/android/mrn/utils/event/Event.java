/*
 * An event kind first decides from action, source and target whether it applies, then dispatch
 * passes the data to a listener.
 */
package com.meituan.android.mrn.utils.event;

/**
 * One kind of event: which listeners it applies to, and how it reaches a listener.
 *
 * @param <L> the listener type
 * @param <O> the event data type
 */
public interface Event<L, O> extends NamedEvent {
    boolean match(String action, Object source, Object target);

    void dispatch(String action, L listener, O data);
}
