/*
 * Static facade: start, stop and debug calls go straight to PushContextHolder, while the token and
 * message methods read or update keys in the default push store.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONObject;

/** The push SDK's API for the host app: token, message receipt, and stopping/starting the service (e.g. on an environment switch). */
public final class PushHelper {
    private static final String TAG = "PushHelper";

    /** Receives the current push token ("" when none has been issued). */
    public interface TokenCallback {
        void onToken(String token);
    }

    private PushHelper() {
    }

    /** The token a channel issued (stored as "pushToken"), "" when none. */
    public static String getToken(Context context) {
        String token = PushPreferences.getInstance(context).getString("pushToken", "");
        // A stored null is turned into "", so callers always get a string.
        return token == null ? "" : token;
    }

    public static void getToken(Context context, TokenCallback callback) {
        if (callback != null) {
            // Called at once on the calling thread with the stored token; a null callback is
            // ignored.
            callback.onToken(getToken(context));
        }
    }

    /** Records that a pushed message reached the app (its pushmsgid when the message is JSON) and counts it. */
    public static void onMessageReceived(Context context, String message) {
        String id = "";
        try {
            // Text that is not JSON, or lacks the field, leaves the id as "", and the message is
            // still counted.
            id = new JSONObject(message).optString("pushmsgid", "");
        } catch (Exception ignored) {
        }
        PushPreferences prefs = PushPreferences.getInstance(context);
        prefs.putString("lastMessageId", id);
        // Reads the counter and writes it back one higher, e.g. 4 becomes 5.
        prefs.putLong("receivedCount", prefs.getLong("receivedCount", 0) + 1);
        PushLogger.log(TAG, "message received " + id);
    }

    public static void stopService(Context context) {
        PushContextHolder.stopService(context);
    }

    public static void startService(Context context) {
        PushContextHolder.startService(context);
    }

    /** Debug mode; beta selects the push test environment. */
    public static void setDebug(Context context, boolean beta) {
        PushContextHolder.enableDebug(context, beta);
    }
}
