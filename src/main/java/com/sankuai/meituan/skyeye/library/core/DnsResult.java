/*
 * Holds a single volatile static debug flag, so a change is seen by every thread without locking.
 */
package com.sankuai.meituan.skyeye.library.core;

/** Debug switch of the business monitor: reports are also printed. */
public class DnsResult {
    public static volatile boolean debug;
}
