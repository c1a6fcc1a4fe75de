/*
 * Wraps a pass-through message's JSON text in a broadcast limited to the app's own package;
 * receivers read it from the "message" extra.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** Hands pass-through push messages to the app as the RECEIVE_PASS_THROUGH_MESSAGE broadcast (extra "message"). */
public final class PushMessageUtils {
    public static final String ACTION_PASS_THROUGH = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";

    private PushMessageUtils() {
    }

    public static void handlePassThrough(Context context, JSONObject json) {
        Intent intent = new Intent(ACTION_PASS_THROUGH);
        intent.setPackage(context.getPackageName());
        // Sent as text, since a JSONObject cannot be put into an intent extra as it is.
        intent.putExtra("message", json.toString());
        context.sendBroadcast(intent);
    }
}
