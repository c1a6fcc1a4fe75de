/*
 * Combines SnifferCollector and SnifferObserver into one type without adding members.
 */
package com.meituan.android.common.sniffer;

public interface SnifferCallback extends SnifferCollector, SnifferObserver {
}
