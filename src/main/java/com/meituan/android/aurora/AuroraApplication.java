/*
 * Stores the instance in a static volatile field during attachBaseContext, the earliest point at
 * which the Application has a context. getApplication therefore returns null only before that
 * call.
 */
package com.meituan.android.aurora;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the start-up framework; keeps the process's Application for the tasks.
 */
public abstract class AuroraApplication extends Application {
    private static volatile Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }
}
