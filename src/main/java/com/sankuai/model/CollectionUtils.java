/*
 * isEmpty treats null as empty, so callers need no separate null check.
 */
package com.sankuai.model;

import java.util.Collection;

/** Null-safe collection checks. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
