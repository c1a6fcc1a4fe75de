/*
 * Final class with only a public no-argument constructor and no other members.
 */
package com.meituan.msc.common.support.java.util.concurrent;

public final class ConcurrentCompat {
    public ConcurrentCompat() {
    }
}
