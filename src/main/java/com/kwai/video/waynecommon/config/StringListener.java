/*
 * Callback that receives one string message per onMessage call.
 */
package com.kwai.video.waynecommon.config;

public interface StringListener {
    void onMessage(String message);
}
