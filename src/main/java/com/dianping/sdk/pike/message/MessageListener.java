/*
 * Callback through which PikeClient.dispatch delivers messages, one message per call.
 */
package com.dianping.sdk.pike.message;

import java.util.List;

/** Receives the messages the server pushes for one topic. */
public interface MessageListener {
    void onMessageReceived(List<PikeMessage> messages);
}
