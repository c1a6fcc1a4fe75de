/*
 * Receives a push message as a string through one callback.
 */
package com.dianping.base.push.pushservice;

public interface PushCallback {
    void onMessage(String message);
}
