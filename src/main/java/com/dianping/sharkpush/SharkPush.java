/*
 * Static registry that maps registration ids to a command and a callback, plus the current user
 * and device identity. register hands out increasing ids, and dispatch, once start has run, calls
 * the callback of every registration whose command equals the pushed one. LOCK guards the two
 * maps, the id counter and the started check; callbacks are called after the lock is released.
 */
package com.dianping.sharkpush;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Client of the push channel over the Shark long link: user/device identity, command registrations, dispatch of pushed messages. */
public final class SharkPush {
    private static final String TAG = "SharkPush";

    /** Receives the messages the server pushes for one command. */
    public interface SharkPushCallBack {
        void onReceive(String cmd, byte[] data);
    }

    private static final Object LOCK = new Object();
    /**
     * Keyed by registration id in registration order; this map and callbacks always hold the same
     * ids, updated together under LOCK.
     */
    private static final Map<Integer, String> commands = new LinkedHashMap<>();
    private static final Map<Integer, SharkPushCallBack> callbacks = new LinkedHashMap<>();
    /**
     * Ids start at 1 and are never reused, even after unregister.
     */
    private static int nextId = 1;
    private static volatile boolean started;
    private static volatile boolean debug;
    private static volatile String userId = "";
    private static volatile int userMode;
    private static volatile String deviceId = "";

    private SharkPush() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** mode 1: identity known at start or refreshed; mode 2: a new login. */
    public static void setUser(String id, int mode) {
        // A null id is stored as "", so getUserId never returns null.
        userId = id == null ? "" : id;
        userMode = mode;
        log("user " + userId + " mode " + mode);
    }

    public static void clearUser() {
        userId = "";
        userMode = 0;
        log("user cleared");
    }

    public static void setDeviceId(String id) {
        // Null or empty input is ignored and the earlier id is kept.
        if (!TextUtils.isEmpty(id)) {
            deviceId = id;
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static int getUserMode() {
        return userMode;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** Opens the client; registrations made before or after are kept. Calling it again has no effect. */
    public static void start() {
        synchronized (LOCK) {
            if (started) {
                return;
            }
            started = true;
        }
        log("started, device " + deviceId + ", user " + userId);
    }

    public static boolean isStarted() {
        return started;
    }

    /** Returns the registration id (greater than 0), or -1 when the command is empty or the callback null. */
    public static int register(String cmd, SharkPushCallBack callback) {
        if (TextUtils.isEmpty(cmd) || callback == null) {
            return -1;
        }
        synchronized (LOCK) {
            // The same command or the same callback may be registered more than once; each
            // registration gets its own id and its own delivery.
            int id = nextId++;
            commands.put(id, cmd);
            callbacks.put(id, callback);
            log("register " + cmd + " -> " + id);
            return id;
        }
    }

    /** Unknown ids (0 before any registration) are ignored. */
    public static void unregister(int id) {
        synchronized (LOCK) {
            commands.remove(id);
            callbacks.remove(id);
        }
    }

    /**
     * Where the long link hands over a pushed message: every callback registered for cmd receives it, on the calling
     * thread; a callback that throws does not stop the others. Returns how many callbacks received it (0 before start).
     */
    public static int dispatch(String cmd, byte[] data) {
        // started is read without LOCK; a message that arrives before start is dropped, not
        // queued.
        if (!started || cmd == null) {
            return 0;
        }
        List<SharkPushCallBack> targets = new ArrayList<>();
        synchronized (LOCK) {
            for (Map.Entry<Integer, String> entry : commands.entrySet()) {
                if (cmd.equals(entry.getValue())) {
                    // Matches are collected under the lock in registration order and called
                    // outside it, so a callback can register or unregister without blocking.
                    targets.add(callbacks.get(entry.getKey()));
                }
            }
        }
        for (SharkPushCallBack target : targets) {
            try {
                target.onReceive(cmd, data);
            } catch (Throwable e) {
                Log.e(TAG, "callback failed for " + cmd, e);
            }
        }
        // Callbacks that threw are counted too, because the count is of targets found.
        return targets.size();
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
