/*
 * A lazy singleton. On first use it installs the shared top-activity tracker on the application,
 * and it then answers getTopActivity from its own provider.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.meituan.android.aurora.TopActivityProvider;
import com.meituan.android.singleton.AppContextHolder;

/**
 * The activity on top, so passport can show its dialogs over whatever screen is up. The app-wide
 * {@link TopActivityProvider} tracks it; it is installed on the application when first asked for.
 */
public class PassportLifeCycleCallbacks {
    /**
     * Double-checked locking; volatile makes the built instance visible to other threads.
     */
    private static volatile PassportLifeCycleCallbacks instance;
    private final TopActivityProvider provider = new TopActivityProvider();

    public static PassportLifeCycleCallbacks getInstance() {
        if (instance == null) {
            synchronized (PassportLifeCycleCallbacks.class) {
                if (instance == null) {
                    instance = new PassportLifeCycleCallbacks();
                    Context context = AppContextHolder.getContext();
                    // install needs the Application. If the holder has no context yet, or holds
                    // some other kind of context, nothing is installed, and later calls skip this
                    // block, so it is never retried.
                    if (context instanceof Application) {
                        TopActivityProvider.install((Application) context);
                    }
                }
            }
        }
        return instance;
    }

    public Activity getTopActivity() {
        return provider.getTopActivity();
    }
}
