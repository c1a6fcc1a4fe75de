/*
 * An ArrayList whose forEachNonNull skips null elements and does nothing when the consumer is
 * null, so callers need no null checks.
 */
package com.sankuai.waimai.ugc.creator.framework.event;

import java.util.ArrayList;

public final class EventList<E> extends ArrayList<E> {
    public void forEachNonNull(ItemConsumer<? super E> consumer) {
        if (consumer == null) {
            return;
        }

        for (E e : this) {
            if (e != null) {
                consumer.accept(e);
            }
        }
    }
}
