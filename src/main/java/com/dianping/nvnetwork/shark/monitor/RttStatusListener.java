/*
 * Callback whose single method receives the new RTT quality level as a LongLinkStatus.
 */
package com.dianping.nvnetwork.shark.monitor;

/** Told when the round-trip-time quality changes. */
public interface RttStatusListener {
    void onRttStatusChanged(LongLinkStatus status);
}
