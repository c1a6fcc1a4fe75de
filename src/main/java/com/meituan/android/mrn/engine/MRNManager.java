/*
 * Gives the host app two steps. setUp stores the application context and returns the shared object
 * whose setters put the app info and city config into ConfigHolder. init, run once, wires up
 * config, activity tracking, the React package builder, the bundle store and the Pike service.
 * Calling setUp and its setters before init lets init find the app info; otherwise init only logs
 * a warning.
 */
package com.meituan.android.mrn.engine;

import android.app.Application;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.AppInfo2;
import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.config.ConfigLifecycleInitializer;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.router.ActivityStack;

/**
 * Entry of MRN for the host app: setUp takes the app's providers, init readies the bundle store
 * and the foreground tracking once per process.
 */
public final class MRNManager {

    static final String TAG = "MRNManager";

    private static final MRNManager INSTANCE = new MRNManager();

    public static volatile boolean initialized;

    /** Keeps the application context and returns the set-up object for the app's providers. */
    public static MRNManager setUp(Application application) {
        AppContextHolder.setContext(application);
        return INSTANCE;
    }

    public MRNManager setAppProvider(AppInfo2 appInfo) {
        ConfigHolder.getInstance().setAppInfo(appInfo);
        return this;
    }

    public MRNManager setCityConfig(CityConfig cityConfig) {
        ConfigHolder.getInstance().setCityConfig(cityConfig);
        return this;
    }

    /** Runs once; later calls return at once. */
    public static synchronized void init(Application application) {
        // initialized is set only at the end, so a call that threw partway leaves it false and the
        // next call runs every step again.
        if (initialized || application == null) {
            return;
        }
        AppContextHolder.setContext(application);
        ConfigLifecycleInitializer.instance.init(application);
        ActivityStack.getInstance().register(application);
        ConfigHolder.getInstance().packageBuilder = new ReactPackageBuilder();
        MRNBundleManager.createInstance(application);
        if (ConfigHolder.getInstance().getAppInfo() == null) {
            FLog.w(TAG, "init without an app provider: mrn.setUp did not run");
        }
        // Bundles taken offline on the server are removed when Pike pushes their offline notice.
        MRNPikeService.getInstance(AppEnvironment.getInstance().getAppName()).init(application);
        // The ready flags are set after every other step, so they mark a finished setup.
        ConfigHolder.getInstance().ready = true;
        initialized = true;
        // sharedInstance cannot throw here, because createInstance above was given a non-null
        // application.
        FLog.i(TAG, "MRN initialized, bundles under " + MRNBundleManager.sharedInstance().rootDir);
    }
}
