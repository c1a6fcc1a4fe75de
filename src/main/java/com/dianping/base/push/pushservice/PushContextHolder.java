/*
 * Static holder for the push SDK's process-wide state, shared through volatile fields. init
 * records the context, environment, password and cat app id. Channels join through register in
 * order, and startService starts the first one whose isAvailable is true. updateAppState turns
 * foreground changes into start or stop calls when background closing is on. A channel reports its
 * token through onTokenReceived, which stores it and broadcasts to the app.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Process-wide state of the push SDK: environment, log sink, registered makers' channels, the running channel and the token. */
public final class PushContextHolder {
    public static final String ACTION_RECEIVE_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";
    private static final String TAG = "PushContextHolder";

    /**
     * Guarded by synchronizing on the list itself; registration order is the order in which
     * startService tries channels.
     */
    private static final List<PushService> services = new ArrayList<>();
    private static volatile Context context;
    private static volatile PushEnvironmentIdProvider environment;
    private static volatile PushLoganIdProvider factory;
    private static volatile String pushPassword;
    private static volatile int catAppId;
    private static volatile boolean needConnStatus;
    private static volatile boolean closePushInBackground;
    private static volatile boolean debug;
    /**
     * Starts true, so before any lifecycle report the app counts as in front and startService is
     * not blocked.
     */
    private static volatile boolean foreground = true;
    private static volatile PushService running;
    /**
     * Set by every startService that passes its checks, even when no channel is available;
     * updateAppState uses it to decide whether a background stop is due.
     */
    private static volatile boolean serviceStarted;

    private PushContextHolder() {
    }

    public static void init(Context ctx, PushEnvironmentIdProvider env, String password, int appId) {
        // The application context is kept when there is one, so the holder does not keep an
        // activity alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
        pushPassword = password;
        catAppId = appId;
        // Debug is only ever set to true here, so a later init with a non-debug environment leaves
        // it on.
        if (env != null && env.isDebug()) {
            debug = true;
        }
        PushLogger.log(TAG, "init catAppId=" + appId + " uuid=" + (env == null ? "" : env.getUuid()));
    }

    public static Context getContext() {
        return context;
    }

    public static PushEnvironmentIdProvider getEnvironment() {
        return environment;
    }

    public static String getPushPassword() {
        return pushPassword;
    }

    public static int getCatAppId() {
        return catAppId;
    }

    public static void setFactory(PushLoganIdProvider logSink) {
        factory = logSink;
    }

    public static PushLoganIdProvider getFactory() {
        return factory;
    }

    public static void setNeedConnStatus(boolean need) {
        needConnStatus = need;
    }

    public static boolean isNeedConnStatus() {
        return needConnStatus;
    }

    public static void setClosePushInBackground(boolean close) {
        closePushInBackground = close;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Debug mode; beta selects the push test environment (kept in the push store as "isBeta"). */
    public static void enableDebug(Context ctx, boolean beta) {
        debug = true;
        // The beta choice persists in the push store across launches, while the debug flag lives
        // only in memory.
        PushPreferences.getInstance(ctx).putBoolean("isBeta", beta);
    }

    public static boolean isBeta(Context ctx) {
        return PushPreferences.getInstance(ctx).getBoolean("isBeta", false);
    }

    /** Push is enabled once init has run. */
    public static boolean isEnabled(Context ctx) {
        return context != null;
    }

    /** Registers a maker's channel; the first one available on the device is used by startService. */
    public static void register(PushService service) {
        if (service == null) {
            return;
        }
        synchronized (services) {
            // Duplicates by equals are ignored, so registering again keeps the channel's first
            // position.
            if (!services.contains(service)) {
                services.add(service);
            }
        }
    }

    public static List<PushService> getServices() {
        synchronized (services) {
            // A copy is returned so startService can iterate without holding the lock while
            // channels start.
            return new ArrayList<>(services);
        }
    }

    /**
     * Starts the first registered channel whose maker's service is available. Without one there is no channel: the
     * SDK's own long link to its push server is not in this build, so nothing runs and no token is issued.
     */
    public static void startService(Context ctx) {
        // Requires init to have run; the passed context alone is not enough.
        if (context == null) {
            PushLogger.error(TAG, "push not init");
            return;
        }
        // With background closing on, a start while in background is refused; updateAppState
        // starts again on the next foreground.
        if (closePushInBackground && !foreground) {
            PushLogger.log(TAG, "in background, push closed");
            return;
        }
        serviceStarted = true;
        for (PushService service : getServices()) {
            boolean available;
            try {
                // A check that throws counts as unavailable, and the next channel is tried.
                available = service.isAvailable(ctx);
            } catch (Throwable e) {
                available = false;
            }
            if (!available) {
                PushLogger.log(TAG, "channel unavailable: " + service.getName());
                continue;
            }
            // Set before start is called, so getRunningService reports the channel even while it
            // is starting.
            running = service;
            PushLogger.log(TAG, "start channel " + service.getName());
            service.start(ctx);
            return;
        }
        // Reached when no channel is registered or every one is unavailable, e.g. two channels
        // both failing isAvailable leave running null.
        running = null;
        PushLogger.log(TAG, "no push channel available");
    }

    public static void stopService(Context ctx) {
        serviceStarted = false;
        running = null;
        PushLogger.log(TAG, "service stopped");
    }

    /** The channel in use, null when none runs. */
    public static PushService getRunningService() {
        return running;
    }

    /** Foreground/background changes; with closePushInBackground the channel stops in background and restarts in front. */
    public static void updateAppState(boolean isForeground) {
        boolean was = foreground;
        foreground = isForeground;
        Context ctx = context;
        // Nothing happens unless background closing is on, init has run and the state really
        // flipped; a repeated foreground report does not restart the channel.
        if (!closePushInBackground || ctx == null || was == isForeground) {
            return;
        }
        if (isForeground) {
            startService(ctx);
        } else if (serviceStarted) {
            stopService(ctx);
        }
    }

    /** A channel hands over its token: stored as "pushToken" and announced with ACTION_RECEIVE_TOKEN. */
    public static void onTokenReceived(Context ctx, String channel, String token) {
        // An empty or null token is ignored, leaving any stored token in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushPreferences prefs = PushPreferences.getInstance(ctx);
        prefs.putString("pushToken", token);
        prefs.putString("pushChannel", channel == null ? "" : channel);
        PushLogger.log(TAG, "token from " + channel);
        Intent intent = new Intent(ACTION_RECEIVE_TOKEN);
        // Limited to this app's package, so only its own receivers get the broadcast.
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }
}
