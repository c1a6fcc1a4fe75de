/*
 * Process-wide singleton that holds the player core's app context and LiveConfig. init runs once:
 * it stores the application context and installs the top-activity provider. It then gives
 * QosManager an AppInfo2 built from the package name, the version code and the config's
 * LiveInfoProvider. Finally it sets the QoS debug flag, loads the Horn engine configs and creates
 * the ABTestManager. Before init, attachContext can still supply a context, which turns
 * isNewInitEnabled on. isDebug and getInfoProvider fall back to false and null while no config is
 * set.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.mtlive.core.arena.ABTestManager;
import com.sankuai.meituan.mtliveqos.QosManager;
import com.sankuai.meituan.mtliveqos.common.AppInfo2;

/** Player core context set up by task mtplayer.init: app context, debug flag, app info for QoS, Horn configs. */
public class LiveCore {
    private static final String TAG = "MTLiveCore";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile LiveCore instance;

    private volatile Context context;
    private volatile LiveConfig config;
    private volatile boolean initialized;

    public static LiveCore getInstance() {
        if (instance == null) {
            synchronized (LiveCore.class) {
                if (instance == null) {
                    instance = new LiveCore();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context ctx, LiveConfig liveConfig) {
        // Later calls are ignored, even with a different config. A null context leaves the core
        // uninitialised, so a later call can still initialise it.
        if (ctx == null || initialized) {
            return;
        }
        Context app = ctx.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        this.context = app != null ? app : ctx;
        this.config = liveConfig;
        this.initialized = true;
        if (context instanceof android.app.Application) {
            com.meituan.android.aurora.TopActivityProvider.install((android.app.Application) context);
        }
        final LiveInfoProvider info = liveConfig != null ? liveConfig.getInfoProvider() : null;
        final String appName = context.getPackageName();
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(appName, 0).versionCode;
        } catch (Exception ignored) {
        }
        final int appVersionCode = versionCode;
        QosManager.setInfoProvider(new AppInfo2() {
            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public boolean isDebug() {
                return LiveCore.this.isDebug();
            }

            @Override
            public int getAppVersionCode() {
                return appVersionCode;
            }

            @Override
            public String getUUID() {
                // The provider is asked on every call rather than once, so a uuid it learns later
                // is picked up; the result is an empty string when the config has no provider.
                return info != null ? info.getUUID() : "";
            }

            @Override
            public String getUserId() {
                return info != null ? info.getUserId() : "";
            }
        });
        QosManager.debugEnabled = isDebug();
        // A failure here is only logged, so init still goes on to ABTestManager; initialized is
        // already true by this point.
        try {
            EngineHornSelector.getInstance().initHornConfigs();
        } catch (Throwable t) {
            Log.e(TAG, "initHornConfigs failed", t);
        }
        // Arena A/B items (pre-init engine, retry, tcp timeout, cronet config...) read their abtestv2 strategies once.
        ABTestManager.getInstance(context);
        Log.d(TAG, "init done, debug=" + isDebug());
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** App context given at init; null before mtplayer.init ran. */
    public Context getContext() {
        return context;
    }

    /** Remembers a context when a player is used before mtplayer.init ran. */
    public void attachContext(Context ctx) {
        // Only fills an empty context. It never replaces one set by init or by an earlier attach,
        // and it does not mark the core initialised.
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public boolean isDebug() {
        // Reads the volatile field once, so the null check and the use see the same object.
        LiveConfig c = config;
        return c != null && c.isDebug();
    }

    public LiveInfoProvider getInfoProvider() {
        LiveConfig c = config;
        return c != null ? c.getInfoProvider() : null;
    }

    /** The flow-rate/background registration of VodInitManager; on once the core has a context. */
    public boolean isNewInitEnabled() {
        return context != null;
    }
}
