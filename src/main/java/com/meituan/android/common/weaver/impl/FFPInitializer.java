/*
 * Boots the page-render monitor: init stores the application context, the page shell and the
 * settings in static holders, registers a remote-config listener that feeds RemoteConfig, and
 * attaches activity callbacks that drive PageStacker's page stack. The getters read those holders,
 * so they return null until init has run.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

/**
 * Entry of the page-render (FFP) monitor: init(...) takes the app's page structure (shell) and its
 * settings, which the monitor reads from here (getShell, getConfigKey).
 */
public final class FFPInitializer {
    private static volatile Context context;
    private static volatile FFPConfig config;

    private FFPInitializer() {
    }

    /**
     * Synchronized so concurrent inits do not interleave their field writes; each call registers
     * another config listener and another set of lifecycle callbacks.
     */
    public static synchronized void init(Context ctx, PagePathProvider shell, FFPConfig cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        // The shell goes into ShellHolder, not a field here; getShell reads it back from there.
        ShellHolder.shell = shell;
        config = cfg;
        // The FFP rules (RemoteConfig) come from the Horn key the settings name.
        Horn.register(getConfigKey(), new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                // Only an enabled, non-null payload replaces the rules; a disabled or null update
                // leaves the current rules.
                if (enable && result != null) {
                    RemoteConfig.instance.updateFromJson(result);
                }
            }
        });
        // The page stack follows the activities' lifecycle.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The creation time from FFPUtils.getCurrentTime marks when the page entered
                    // the stack.
                    PageStacker.getInstance().addPage(activity, FFPUtils.getCurrentTime());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    PageStacker.getInstance().onActivityResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    PageStacker.getInstance().onActivityStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    PageStacker.getInstance().onActivityDestroy(activity);
                }
            });
        }
    }

    public static PagePathProvider getShell() {
        return ShellHolder.shell;
    }

    /** The remote-config key of the FFP rules, or null before init / without settings. */
    public static String getConfigKey() {
        FFPConfig cfg = config;
        return cfg == null ? null : cfg.getConfigKey();
    }
}
