/*
 * Builds one flat map for each report: the player's session fields first, then the call's extra
 * fields, then the event name and the background flag, and logs it under TYPE. Session state is
 * set by the attach, URL, time and param calls and goes with every later report of that player
 * until onRelease drops it. All session access goes through the reporter's lock.
 */
package com.sankuai.meituan.player.report.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.meituan.android.common.babel.BabelLogger;
import com.sankuai.meituan.player.vodlibrary.MediaInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * VOD player reporter: keeps per-player session data (config, url, marked times) and sends player events,
 * errors, metrics and preload/flow-rate records to the Babel log (type {@link #TYPE}).
 */
public class PlayerReporter {
    public static final String TAG = "MTVodReporter";
    public static final String TYPE = "mtvod_player";

    private final Context context;
    /**
     * Weak keys: a player's session goes away once nothing else holds the player. Keys are matched
     * by the player's equals and hashCode.
     */
    private final Map<Object, Map<String, Object>> sessions = new WeakHashMap<>();
    /**
     * Holds timestamps keyed by session id string and is filled only by recordTimestamp.
     */
    private final Map<String, Map<String, Object>> idSessions = new HashMap<>();
    /**
     * Volatile so that send, on any thread, sees the latest onBackground or onForeground without
     * taking the lock.
     */
    private volatile boolean background;

    public PlayerReporter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private synchronized Map<String, Object> session(Object player) {
        Map<String, Object> s = sessions.get(player);
        // First use creates the session with an id made of the player's identity hash in hex, an
        // underscore and the creation time in milliseconds, so a player that is released and used
        // again gets a new id.
        if (s == null) {
            s = new HashMap<>();
            s.put("MTVOD_SESSION_ID", Integer.toHexString(System.identityHashCode(player)) + "_" + System.currentTimeMillis());
            sessions.put(player, s);
        }
        return s;
    }

    private void send(Object player, String event, Map<String, ?> extra) {
        Map<String, Object> fields = new HashMap<>();
        // A null player, as reportPreload passes, adds no session fields.
        if (player != null) {
            synchronized (this) {
                // Copied under the lock so concurrent session writes cannot change the map during
                // the copy; the lock is re-entrant, so the synchronized session() can run inside
                // it.
                fields.putAll(session(player));
            }
        }
        // Later puts win: extra overrides session keys with the same name, and MTVOD_EVENT and
        // MTVOD_IS_BACKGROUND override both.
        if (extra != null) fields.putAll(extra);
        fields.put("MTVOD_EVENT", event);
        fields.put("MTVOD_IS_BACKGROUND", background ? 1 : 0);
        Log.d(TAG, event + " " + fields);
        BabelLogger.log(TYPE, fields);
    }

    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    public void attach(Object player, Object config) {
        synchronized (this) {
            // Stored as a string and overwritten on every call; updateConfig uses this same path.
            session(player).put("MTVOD_CONFIG", String.valueOf(config));
        }
    }

    public void updateConfig(Object player, Object options) {
        attach(player, options);
    }

    public void onUrlSet(Object player, String url) {
        synchronized (this) {
            session(player).put("MTVOD_URL", url);
        }
    }

    public void onUrlRequest(Object player, String url) {
        // Stored first so the request record carries the new URL.
        onUrlSet(player, url);
        send(player, "MTVOD_URL_REQUEST", null);
    }

    public void recordTime(Object player, String name, long time) {
        synchronized (this) {
            session(player).put(name, time);
        }
    }

    public void recordTimestamp(String sessionId, String name, long time) {
        synchronized (this) {
            Map<String, Object> s = idSessions.get(sessionId);
            if (s == null) {
                s = new HashMap<>();
                idSessions.put(sessionId, s);
            }
            s.put(name, time);
        }
    }

    public void onReportParams(Object player, Map<String, String> params) {
        if (params == null) return;
        synchronized (this) {
            // Report params may overwrite any session key, MTVOD_SESSION_ID included.
            session(player).putAll(params);
        }
    }

    public void onPlayerEvent(Object player, int event, Bundle param) {
        // 2005 is the progress tick; it is not reported one by one.
        if (event == 2005) return;
        Map<String, Object> extra = toMap(param);
        // Added after the bundle fields, so it wins over a bundle key with the same name.
        extra.put("MTVOD_EVENT_CODE", event);
        send(player, "MTVOD_PLAYER_EVENT", extra);
    }

    public void reportEvent(Object player, int event, Bundle param) {
        onPlayerEvent(player, event, param);
    }

    public void reportError(Object player, Bundle extra) {
        send(player, "MTVOD_PLAYER_ERROR", toMap(extra));
    }

    public void reportMetrics(Object player, Map<String, Object> tags, Map<String, Object> metrics) {
        Map<String, Object> extra = new HashMap<>();
        if (tags != null) extra.putAll(tags);
        // Metrics win over tags on the same key.
        if (metrics != null) extra.putAll(metrics);
        send(player, "MTVOD_PLAYER_METRICS", extra);
    }

    public void reportSingle(Object source, String event, Map<String, Object> body) {
        send(source, event, body);
    }

    public void onFlowRate(Object player, MediaInfo info) {
        if (info == null) return;
        Map<String, Object> extra = new HashMap<>();
        extra.put("MTVOD_FLOW_URL", info.url);
        extra.put("MTVOD_FLOW_BYTES", info.bytes);
        send(player, "MTVOD_FLOW_RATE", extra);
    }

    public void reportPreload(String url, String sourceId, MediaInfo info) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("MTVOD_URL", url);
        extra.put("MTVOD_SOURCE_ID", sourceId);
        if (info != null) extra.put("MTVOD_FLOW_BYTES", info.bytes);
        send(null, "MTVOD_PRELOAD", extra);
    }

    public void onPause(Object player) {
        send(player, "MTVOD_PAUSE", null);
    }

    public void onSeek(Object player) {
        recordTime(player, "MTVOD_SEEK_TIME", System.currentTimeMillis());
    }

    public void onRelease(Object player) {
        // Sent before the removal so the release record still carries the session fields; a later
        // call for the same player starts a new session.
        send(player, "MTVOD_RELEASE", null);
        synchronized (this) {
            sessions.remove(player);
        }
    }

    public void onBackground() {
        background = true;
    }

    public void onForeground() {
        background = false;
    }

    /** Tags sent to the engine with a play request: the session id of the player. */
    public String getTintTags(Object player) {
        if (player == null) return "";
        synchronized (this) {
            // Creates the session if needed, so the id given to the engine matches the one on
            // later reports.
            return String.valueOf(session(player).get("MTVOD_SESSION_ID"));
        }
    }
}
