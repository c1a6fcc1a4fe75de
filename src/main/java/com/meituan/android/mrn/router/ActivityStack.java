/*
 * Keeps a process-wide list of weak references to activities, appended on creation and pruned on
 * destruction, so other code can find the newest live activity without keeping activities alive.
 * Only activities created after register are recorded, so it must be called before the activities
 * of interest start. All list access is synchronized on the singleton, and readers get a copy.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live activities, oldest first, kept from the activity lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Entries are in creation order; weak references let activities be collected even before their
     * destroy callback prunes them.
     */
    private final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
    private Application application;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Starts tracking the application's activities; later calls for the same application do nothing. */
    public synchronized void register(Application application) {
        if (application != null && application != this.application) {
            application.registerActivityLifecycleCallbacks(this);
            this.application = application;
        }
    }

    /** The live activities, oldest first; the list is an ArrayList. */
    public synchronized List<WeakReference<Activity>> getActivities() {
        // A copy, so callers can iterate without holding the lock while callbacks change the list.
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Besides the destroyed activity, every entry whose referent has been collected is dropped
        // too.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
