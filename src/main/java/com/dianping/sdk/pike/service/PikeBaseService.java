/*
 * Base of a long-link service. start replaces the connection object and queues connect on the
 * tunnel kit's single thread, where each address from getAddresses is tried in order until one
 * connects. If none does, the connection is closed and the callback gets the last failure;
 * subclasses react to first starts and restarts through onStart and onReconnect.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.kit.NvConnection;
import com.dianping.sdk.pike.PikeLogger;

import java.net.SocketAddress;
import java.util.List;

/**
 * A Pike long-link service: opens its connection to the access points the subclass gives, trying
 * each in turn on the tunnel kit's thread, and reports why none could be used.
 */
public abstract class PikeBaseService {
    /**
     * Timeout for each address: 10 seconds, so n unreachable addresses can hold the scheduler
     * thread for about 10n seconds.
     */
    public static final int CONNECT_TIMEOUT_MILLIS = 10_000;
    public final Context context;
    public final String name;
    public volatile NvConnection connection;

    public interface Callback {
        void onFailed(String reason);
    }

    public PikeBaseService(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** The access points to try, or null when there is no open connection. */
    public abstract List<SocketAddress> getAddresses();

    public void onStart() {
    }

    public void onReconnect() {
    }

    /**
     * The first start calls onStart, later ones onReconnect. The connect runs on the tunnel kit's
     * thread, after any address lookup queued before it.
     */
    public void start(final Callback callback) {
        // Whether a connection object has ever been made decides between onStart and onReconnect;
        // the old connection is closed before it is replaced.
        boolean first = connection == null;
        if (!first) {
            connection.close();
        }
        connection = new NvConnection();
        if (first) {
            onStart();
        } else {
            onReconnect();
        }
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                connect(callback);
            }
        });
    }

    public final void connect(Callback callback) {
        // Reads whichever connection is current when the queued task runs.
        NvConnection conn = connection;
        List<SocketAddress> addresses = getAddresses();
        String reason = "no access point";
        if (addresses != null) {
            for (SocketAddress address : addresses) {
                try {
                    conn.connect(address, CONNECT_TIMEOUT_MILLIS);
                    return;
                } catch (Exception e) {
                    // Only the last failure is kept: when two addresses fail, the reason names the
                    // second.
                    reason = address + " " + e.getMessage();
                    PikeLogger.log(name, "connect failed: " + reason);
                }
            }
        }
        // Reached with no addresses, leaving reason "no access point", or after every address
        // failed; the callback runs on this same thread.
        conn.close();
        callback.onFailed(reason);
    }
}
