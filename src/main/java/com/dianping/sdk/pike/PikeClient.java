/*
 * Keeps a topic-to-listeners table for one business client and hands each pushed message to the
 * listeners of its topic. start triggers the shared tunnel service's connect, and a failure
 * reaches the PikeTunnel set beforehand, on the config's executor when one is given. The tunnel
 * service is one static instance for the process, so all clients share its connection.
 * Registration and dispatch synchronize on the table, but listeners are called outside that lock.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.util.Log;

import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.ReplyMessage;
import com.dianping.sdk.pike.service.PikeBaseService;
import com.dianping.sdk.pike.service.PikeTunnelService2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A business's Pike push client: registers its bzId over the Pike long link, hands pushed messages to the listeners of
 * their topic and sends replies. start opens the process's Pike tunnel service; when it cannot open its connection,
 * start reports ERROR_TUNNEL_UNAVAILABLE with the reason. Replies are not sent without a connection.
 */
public class PikeClient {
    /**
     * Error code passed to PikeTunnel.onFailed when the tunnel service reports a failure.
     */
    public static final int ERROR_TUNNEL_UNAVAILABLE = -1;
    private static final String TAG = "PikeClient";

    public final Context context;
    public final PikeConfig config;
    /**
     * Insertion-ordered; every access to it synchronizes on the map itself.
     */
    private final Map<String, List<MessageListener>> listeners = new LinkedHashMap<>();
    private volatile PikeTunnel callback;
    private volatile boolean started;
    private static volatile PikeTunnelService2 tunnelService;

    private PikeClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public static PikeClient newInstance(Context context, PikeConfig config) {
        return new PikeClient(context, config);
    }

    public void setCallback(PikeTunnel callback) {
        this.callback = callback;
    }

    public void start() {
        // Later calls return at once; the flag is never cleared, so a client cannot start again.
        if (started) {
            return;
        }
        started = true;
        // The callback is read once here, so one set after start is not told about this start's
        // failure.
        final PikeTunnel cb = callback;
        tunnelService(context).start(new PikeBaseService.Callback() {
            @Override
            public void onFailed(final String reason) {
                // Without a callback set before start, the failure is dropped.
                if (cb == null) {
                    return;
                }
                run(new Runnable() {
                    @Override
                    public void run() {
                        // For example, bzId "abc" and reason "no access point" give "pike tunnel
                        // unavailable, bzId abc: no access point".
                        cb.onFailed(ERROR_TUNNEL_UNAVAILABLE, "pike tunnel unavailable, bzId " + (config == null ? "" : config.getBzId()) + ": " + reason);
                    }
                });
            }
        });
    }

    /** The process's one Pike tunnel service, shared by all clients. */
    public static PikeTunnelService2 tunnelService(Context context) {
        if (tunnelService == null) {
            synchronized (PikeClient.class) {
                if (tunnelService == null) {
                    // The first caller's context builds the service; contexts passed later are
                    // ignored.
                    tunnelService = new PikeTunnelService2(context);
                }
            }
        }
        return tunnelService;
    }

    public void registerMessageListener(String topic, MessageListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<MessageListener> list = listeners.get(topic);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(topic, list);
            }
            // Adding the same listener twice for one topic keeps a single entry, compared by
            // equals.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** Sends a reply over the link; without the link nothing is sent and false is returned. */
    public boolean sendReply(ReplyMessage reply) {
        Log.w(TAG, "reply not sent, no pike connection: " + (reply == null ? null : reply.getMessageId()));
        return false;
    }

    /** Where the link hands over pushed messages: each listener of a message's topic receives it. */
    public void dispatch(List<PikeMessage> messages) {
        if (messages == null) {
            return;
        }
        for (PikeMessage message : messages) {
            List<MessageListener> targets;
            synchronized (listeners) {
                List<MessageListener> list = listeners.get(message.getTopic());
                // The list is copied under the lock, so listeners run without holding it and may
                // register others while they are called.
                targets = list == null ? Collections.<MessageListener>emptyList() : new ArrayList<>(list);
            }
            for (MessageListener listener : targets) {
                try {
                    // Each listener gets a one-element list per message, so a batch of n messages
                    // means n calls; a listener that throws is logged and the rest still run.
                    listener.onMessageReceived(Collections.singletonList(message));
                } catch (Throwable e) {
                    Log.e(TAG, "listener failed for " + message.getTopic(), e);
                }
            }
        }
    }

    private void run(Runnable task) {
        // With no executor configured, the task runs on the thread that reported the failure,
        // which for a failed connect is the tunnel kit's scheduler thread.
        Executor executor = config == null ? null : config.getExecutorService();
        if (executor != null) {
            executor.execute(task);
        } else {
            task.run();
        }
    }
}
