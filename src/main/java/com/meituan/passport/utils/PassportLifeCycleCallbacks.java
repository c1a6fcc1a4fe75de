package com.meituan.passport.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.singleton.AppContextHolder;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity on top, so passport can show its dialogs over whatever screen is up. It registers
 * itself on the application when first asked for.
 */
public class PassportLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static volatile PassportLifeCycleCallbacks instance;
    private WeakReference<Activity> topActivity;

    public static PassportLifeCycleCallbacks getInstance() {
        if (instance == null) {
            synchronized (PassportLifeCycleCallbacks.class) {
                if (instance == null) {
                    instance = new PassportLifeCycleCallbacks();
                    Context context = AppContextHolder.getContext();
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
