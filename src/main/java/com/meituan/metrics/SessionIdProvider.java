/*
 * Supplies the current session id string to whoever asks for it.
 */
package com.meituan.metrics;

public interface SessionIdProvider {
    String getSessionId();
}
