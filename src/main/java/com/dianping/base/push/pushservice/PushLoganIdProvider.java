/*
 * Single-method sink that PushLogger.write calls with each formatted line.
 */
package com.dianping.base.push.pushservice;

/** Sink for the push SDK's log lines (the host wires it to Logan through push.logan.init). */
public interface PushLoganIdProvider {
    void write(String message);
}
