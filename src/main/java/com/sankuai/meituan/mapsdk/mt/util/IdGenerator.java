/*
 * Hands out ids as decimal strings of one atomic counter shared across threads: "1", then "2", and
 * so on.
 */
package com.sankuai.meituan.mapsdk.mt.util;

import java.util.concurrent.atomic.AtomicLong;

/** Process-unique request ids. */
public final class IdGenerator {
    private static final AtomicLong COUNTER = new AtomicLong();

    private IdGenerator() {
    }

    public static String generate() {
        return String.valueOf(COUNTER.incrementAndGet());
    }
}
