/*
 * Single-method callback that EventList.forEachNonNull invokes once for each non-null element.
 */
package com.sankuai.waimai.ugc.creator.framework.event;

import android.support.annotation.NonNull;

public interface ItemConsumer<T> {
    void accept(@NonNull T t);
}
