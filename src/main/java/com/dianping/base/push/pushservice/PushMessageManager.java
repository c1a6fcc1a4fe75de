/*
 * Singleton holding a bounded set of received message ids, in insertion order, loaded from the
 * "receivedIds" entry of the push store when built and written back as a JSON array after each new
 * id. isDuplicate only reads the set, while handleMessage marks the id itself before building the
 * notification. The notification opens a view intent for the message's url, or the environment's
 * default URL, and posts on a channel taken from the message's channel info or a default one named
 * after the app.
 */
package com.dianping.base.push.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.util.PushChannelUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;

/** Received push messages: duplicate check over the last ids (kept in the push store) and notifications for notification messages. */
public final class PushMessageManager {
    /**
     * Cap on remembered ids; the oldest are dropped first once the set grows past it.
     */
    private static final int MAX_IDS = 100;
    private static volatile PushMessageManager instance;
    private final Context context;
    /**
     * LinkedHashSet keeps insertion order, so its first element is always the oldest id.
     */
    private final LinkedHashSet<String> receivedIds = new LinkedHashSet<>();

    private PushMessageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            // Stored text that is not a JSON array leaves the set empty; a bad entry stops loading
            // there, keeping the ids read before it.
            JSONArray ids = new JSONArray(PushPreferences.getInstance(this.context).getString("receivedIds", "[]"));
            for (int i = 0; i < ids.length(); i++) {
                receivedIds.add(ids.getString(i));
            }
        } catch (Exception ignored) {
        }
    }

    public static PushMessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later ones are ignored.
                    instance = new PushMessageManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean isDuplicate(String pushMsgId) {
        // An empty id is never a duplicate, so messages without a pushmsgid are never filtered
        // here.
        return !TextUtils.isEmpty(pushMsgId) && receivedIds.contains(pushMsgId);
    }

    public synchronized void markReceived(String pushMsgId) {
        // Empty or known ids return without touching the store; a known id keeps its old position
        // and is not moved to newest.
        if (TextUtils.isEmpty(pushMsgId) || !receivedIds.add(pushMsgId)) {
            return;
        }
        // E.g. with 100 stored, adding a 101st removes the single oldest, leaving 100.
        while (receivedIds.size() > MAX_IDS) {
            receivedIds.remove(receivedIds.iterator().next());
        }
        // The whole set is rewritten each time a new id is added.
        PushPreferences.getInstance(context).putString("receivedIds", new JSONArray(receivedIds).toString());
    }

    /** A notification message: marked received and shown with the app's icons; a tap opens its url (or the default URL). */
    public void handleMessage(JSONObject json) {
        String pushMsgId = json.optString("pushmsgid", "");
        markReceived(pushMsgId);
        PushEnvironmentIdProvider env = PushContextHolder.getEnvironment();
        String url = json.optString("url", "");
        // The default URL is used only when the message has none; with neither, the intent carries
        // no data.
        if (TextUtils.isEmpty(url) && env != null) {
            url = env.getDefaultUrl();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        intent.putExtra("pushMsgId", pushMsgId);
        intent.putExtra("message", json.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id's hash is the request code, so a repeated id reuses the earlier pending intent
        // and updates its extras.
        PendingIntent pending = PendingIntent.getActivity(context, pushMsgId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need a channel: one built from channelInfo is used when the
            // helper returns it, otherwise a channel named after the app is created under the
            // package name.
            android.app.NotificationChannel channel = PushChannelUtil.createChannelFromJson(json.optJSONObject("channelInfo"), null);
            if (channel != null) {
                channelId = channel.getId();
            } else {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.createNotificationChannel(new android.app.NotificationChannel(channelId,
                        env == null ? channelId : env.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(json.optString("title", env == null ? "" : env.getAppName()))
                .setContentText(json.optString("content", ""))
                .setContentIntent(pending)
                .setAutoCancel(true);
        if (env != null) {
            builder.setSmallIcon(env.getSmallIconRes());
            // The colour resource id is resolved to a colour value before it is set.
            builder.setColor(context.getResources().getColor(env.getColorRes()));
        } else {
            // Without an environment the app's own icon from its application info is the small
            // icon.
            builder.setSmallIcon(context.getApplicationInfo().icon);
        }
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The notification id is the same hash, so a message with a repeated id replaces the
            // one already shown.
            nm.notify(pushMsgId.hashCode(), notification);
        }
    }
}
