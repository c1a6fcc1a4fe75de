/*
 * Callback whose single method receives the new quality level as a LongLinkStatus.
 */
package com.dianping.nvnetwork.shark.monitor;

/** Told when the measured network quality changes. */
public interface NetStatusListener {
    void onNetStatusChanged(LongLinkStatus status);
}
