/*
 * A single callback through which the app hands over the current user id.
 */
package com.meituan.android.common.sniffer;

/** User facts attached to sniffer reports. */
public interface SnifferObserver {
    String getUserId();
}
