/*
 * Registers itself with one Application for activity callbacks. It records the uptime of the
 * latest resume and pause and the resumed page's name. It then forwards start, resume, pause, stop
 * and destroy to every listener, in registration order. Nothing is tracked until init runs;
 * calling init with another Application moves the registration, so callbacks come from one
 * Application only.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.metrics.util.PageInfoUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Follows the app's activities: the page in front, when it was last resumed and paused, and tells the listeners. */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    /** The page in front (activity class name), null before the first resume. */
    public static volatile String currentPageName;

    /**
     * Copy-on-write, so listeners can be added from any thread while a callback loop is iterating
     * without breaking the loop.
     */
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Application application;
    private volatile long resumeTime;
    private volatile long pauseTime;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        // A null or already-registered Application is ignored, so calling init again with the same
        // Application adds no second registration.
        if (app == null || app == application) {
            return;
        }
        // Unregistering the previous Application first keeps callbacks coming from one Application
        // only.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerListener(ActivityLifecycleListener listener) {
        // Null and duplicates (judged by equals) are dropped, so each listener hears an event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Uptime (ms) of the last resume. */
    public long getResumeTime() {
        return resumeTime;
    }

    /** Uptime (ms) of the last pause. */
    public long getPauseTime() {
        return pauseTime;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener l : listeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The time and page name are set before the listeners run, so a listener that reads
        // getResumeTime or currentPageName sees this resume.
        resumeTime = SystemClock.uptimeMillis();
        currentPageName = PageInfoUtils.getPageName(activity, "");
        for (ActivityLifecycleListener l : listeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Set before the listeners run, like the resume time.
        pauseTime = SystemClock.uptimeMillis();
        for (ActivityLifecycleListener l : listeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener l : listeners) {
            l.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener l : listeners) {
            l.onActivityDestroyed(activity);
        }
    }
}
