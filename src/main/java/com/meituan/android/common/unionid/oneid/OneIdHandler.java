/*
 * Keeps one device identifier in private preferences and hands it out, creating a random
 * 32-character hex id on first request. A single process-wide handler holds the context; init()
 * must run before any preference read, so every public reader calls it first, and it also
 * registers login reporting once. A separate method hooks activity start and stop into AppUtil's
 * foreground counter.
 */
package com.meituan.android.common.unionid.oneid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's union id ("one-id"). No id server is configured in this build, so the id is made on the device on
 * first use and kept in the "oneid" preferences; the locally known dpid is read from the same file.
 */
public class OneIdHandler {
    private static volatile OneIdHandler instance;
    private final Context context;
    private volatile SharedPreferences prefs;
    private volatile boolean lifecycleRegistered;

    private OneIdHandler(Context context) {
        // Prefers the application context so the singleton does not keep an Activity alive; the
        // given context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static OneIdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdHandler.class) {
                if (instance == null) {
                    instance = new OneIdHandler(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        // The null check makes init idempotent: later calls skip both the preference lookup and
        // the login registration.
        if (prefs == null) {
            prefs = context.getSharedPreferences("oneid", Context.MODE_PRIVATE);
            // The user id is reported on each login.
            UserCenterHelper.registerLoginEvent(context);
        }
    }

    /** Hands the one-id to the callback (made and stored on first use). */
    public void getOneId(IOneIdCallback callback) {
        init();
        String id;
        // Synchronized so two first-time callers cannot each make and store a different id.
        synchronized (this) {
            id = prefs.getString("oneId", null);
            if (TextUtils.isEmpty(id)) {
                // A random UUID without dashes, lowercased, gives 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ROOT);
                prefs.edit().putString("oneId", id).apply();
            }
        }
        // The callback runs on the caller's thread after the lock is released; a null callback
        // still gets the id created and stored.
        if (callback != null) {
            callback.call(id);
        }
    }

    /** The one-id already stored on this device, or "" before one was made. */
    public String getLocalOneId() {
        init();
        // Never creates an id, unlike getOneId.
        return prefs.getString("oneId", "");
    }

    /** The dpid known on this device, or "". */
    public String getLocalDpid(Context ctx) {
        init();
        // Reads through the handler's own context; the ctx argument is not read.
        return prefs.getString("dpid", "");
    }

    /** Tracks activity starts and stops so AppUtil.isForeground() knows whether the app is visible. */
    public void registerActivityLifecycleCallback(Context ctx, boolean debug) {
        Context app = ctx == null ? context : ctx.getApplicationContext();
        // A repeat call returns here, keeping one callback per handler so each start is counted
        // once.
        if (lifecycleRegistered || !(app instanceof Application)) {
            return;
        }
        lifecycleRegistered = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Starts and stops are paired so AppUtil's counter stays above zero while any
                // activity is started.
                AppUtil.onActivityStarted();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppUtil.onActivityStopped();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
