/*
 * Supplies a process-wide Context. A value given to setContext is returned as is; otherwise
 * getContext finds the current Application through reflection on ActivityThread and caches its
 * base context in a shared static field.
 */
package com.sankuai.meituan.location.core;

import android.app.Application;
import android.content.Context;

import com.sankuai.meituan.location.core.logs.LocateLog;

import java.lang.reflect.Method;

//上下文
public class ContextProvider {
    public static Context sContext;

    // 通过反射 ActivityThread 获取当前 Application
    private static Application getApplication() {
        // Any reflection failure, such as a missing class or method, is reported and turned into
        // null instead of being thrown.
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Method method = forName.getMethod("currentActivityThread");
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            method.setAccessible(false);
            if (activityThread == null) {
                return null;
            }
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            if (getApplication == null) {
                return null;
            }
            Object result = getApplication.invoke(activityThread);
            if (result instanceof Application) {
                return (Application) result;
            }
            return null;
        } catch (Throwable e) {
            LocateLog.reportException("ContextProvider", e);
            return null;
        }
    }

    public static Context getContext() {
        // The lookup runs again on every call while the field stays null, and the field is read
        // and written without locking, so concurrent first calls may each run the reflection.
        if (sContext == null) {
            Application application = getApplication();
            if (application != null) {
                sContext = application.getBaseContext();
            }
        }
        return sContext;
    }

    /**
     * Replaces any cached value, including one found by reflection; passing null makes the next
     * getContext look it up again.
     */
    public static void setContext(Context context) {
        sContext = context;
    }
}
