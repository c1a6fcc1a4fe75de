/*
 * Holds a named channel bound to a RawClient, with queues for pending tasks and received packets
 * and the message now being handled. dispatch hands work to the shared PikeExecutor. The runnable
 * there takes the message only when the channel is not busy and the message is non-null.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.util.PikeExecutor;

import java.util.LinkedList;
import java.util.Queue;

public class PikeChannel {
    public String name;
    public RawClient client;

    public boolean busy;
    public PikeMessage currentMessage;
    public Queue<Object> pendingTasks;
    public Queue<Object> receivedPackets;

    public PikeChannel() {
        currentMessage = new PikeMessage();
        pendingTasks = new LinkedList<>();
        receivedPackets = new LinkedList<>();
    }

    public void bind(String name, RawClient client) {
        this.name = name;
        this.client = client;
    }

    public final void post(Runnable runnable) {
        PikeExecutor.getInstance().execute(runnable);
    }

    public void dispatch(final PikeMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!busy && message != null) {
                    busy = true;
                    currentMessage = message;
                }
            }
        });
    }
}
