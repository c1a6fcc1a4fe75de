/*
 * Callbacks for the life of a Message2: start, sent, a string result received, a SendException
 * failure, or a Throwable error not tied to one message.
 */
package com.dianping.nvnetwork;

import com.dianping.nvtunnelkit.exception.SendException;

public interface MessageListener {
    void onStart(Message2 message);

    void onSent(Message2 message);

    void onReceive(Message2 message, String result);

    void onFailure(Message2 message, SendException exception);

    void onError(Throwable throwable);
}
