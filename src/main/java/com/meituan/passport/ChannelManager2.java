/*
 * A process-wide registry that maps each receiver to at most one listener. A receiver must be
 * opened with addListener before registerListener has any effect, and removeListener closes it
 * again. Every method locks on the single instance, so the map stays consistent across threads.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The account channels of the passport: each broadcast receiver that carries account broadcasts (unlock, user info)
 * is a channel, and the listener registered on it now gets what it receives.
 */
public class ChannelManager2 {
    private static final ChannelManager2 INSTANCE = new ChannelManager2();

    /**
     * A key with a null value is an open channel without a listener. getListener cannot tell that
     * apart from an unknown receiver, because both give null.
     */
    private final Map<BroadcastReceiver, ChannelListener> channels = new HashMap<>();

    public static ChannelManager2 getInstance() {
        return INSTANCE;
    }

    /** Opens the receiver's channel, with no listener yet. */
    public synchronized void addListener(BroadcastReceiver receiver) {
        // Adding a receiver that is already open keeps its current listener instead of resetting
        // it to null.
        if (receiver != null && !channels.containsKey(receiver)) {
            channels.put(receiver, null);
        }
    }

    /** Closes the receiver's channel and drops its listener. */
    public synchronized void removeListener(BroadcastReceiver receiver) {
        channels.remove(receiver);
    }

    /** Makes the listener the one the receiver's open channel reports to. */
    public synchronized void registerListener(BroadcastReceiver receiver, ChannelListener listener) {
        // For a receiver that was never added the call is dropped: registerListener(r, l) before
        // addListener(r) leaves getListener(r) returning null.
        if (channels.containsKey(receiver)) {
            // This replaces any earlier listener; passing null clears the listener but leaves the
            // channel open.
            channels.put(receiver, listener);
        }
    }

    /** The listener the receiver reports to now, or null. */
    public synchronized ChannelListener getListener(BroadcastReceiver receiver) {
        return channels.get(receiver);
    }

    /** Told of the account broadcasts of a channel. */
    public interface ChannelListener {
        void onSetUserInfo(Intent intent);

        void onUnlockFail(Intent intent);
    }
}
