/*
 * Registers itself once for activity lifecycle callbacks and records the class name of each
 * activity as it resumes. It forwards that name to the single listener when one is set. Only the
 * resume callback does any work; the others are empty. currentPage and listener are volatile
 * fields shared between the lifecycle thread and the threads that read or set them.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the page (activity class name) on screen and tells one listener when it changes. */
public class PageTracker implements Application.ActivityLifecycleCallbacks {
    /** Hears each page that comes on screen. */
    public interface PageListener {
        void onPageChanged(String page);
    }

    private static final PageTracker INSTANCE = new PageTracker();
    /**
     * Stays empty until the first activity resumes.
     */
    private volatile String currentPage = "";
    private volatile PageListener listener;
    private volatile boolean registered;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The registered flag keeps a second init from adding this object to the callbacks again,
        // which would report each resume twice.
        if (application != null && !registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setPageListener(PageListener l) {
        listener = l;
    }

    public void removePageListener() {
        listener = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String page = activity.getClass().getName();
        currentPage = page;
        // Read once into a local, so a listener removed on another thread between the check and
        // the call cannot cause a null dereference.
        PageListener l = listener;
        if (l != null) {
            l.onPageChanged(page);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
