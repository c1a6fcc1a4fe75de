/*
 * Tracks whether the app is in the foreground by counting started activities, and tells four kinds
 * of listeners when that state flips. init registers the helper for activity lifecycle callbacks.
 * Start and stop events are handled on the main thread, where the counter and moveTo run, so the
 * count needs no lock. On going to foreground, foreground listeners are called before state
 * listeners. On going to background, the order is background listeners, then state listeners, then
 * monitors. Until init runs and an activity starts, the app reads as background.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Foreground/background state of the app, from counting started activities, with listeners for both moves. */
public class AppStateHelper implements Application.ActivityLifecycleCallbacks {
    public static final String FOREGROUND = "foreground";
    public static final String BACKGROUND = "background";

    public interface ForegroundListener {
        void onForeground();
    }

    public interface BackgroundListener {
        void onBackground();
    }

    public interface AppStateListener {
        /**
         * onAppForeground has an empty default, so an implementer may handle only going to
         * background.
         */
        default void onAppForeground() {
        }

        void onAppBackground();
    }

    /**
     * Monitors are told only on the move to background, after the BackgroundListener and
     * AppStateListener callbacks.
     */
    public interface IOnBackGroundMonitor {
        void onBackground();
    }

    private static final AppStateHelper INSTANCE = new AppStateHelper();

    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private final List<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<IOnBackGroundMonitor> backgroundMonitors = new CopyOnWriteArrayList<>();
    /**
     * Makes init register the helper for callbacks at most once.
     */
    private volatile boolean registered;
    /**
     * Stored for other code to read, and nothing in this class acts on it.
     */
    private volatile boolean loadMonitorEnabled = true;
    /**
     * Changed only inside Runnables that run on the main thread, which is why it is a plain int.
     */
    private int started;
    /**
     * Starts false, so the app counts as background before the first activity start.
     */
    private volatile boolean foreground;

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    /** Starts following the activities of the application. */
    public void init(Application application) {
        if (application == null || registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return foreground;
    }

    public String getAppState() {
        return foreground ? FOREGROUND : BACKGROUND;
    }

    public boolean isLoadMonitorEnabled() {
        return loadMonitorEnabled;
    }

    public void setLoadMonitorEnabled(boolean enabled) {
        loadMonitorEnabled = enabled;
    }

    public void addForegroundListener(ForegroundListener l) {
        // Null and already-added listeners are skipped, so each listener is called once per
        // change.
        if (l != null && !foregroundListeners.contains(l)) {
            foregroundListeners.add(l);
        }
    }

    public void removeForegroundListener(ForegroundListener l) {
        foregroundListeners.remove(l);
    }

    public void addBackgroundListener(BackgroundListener l) {
        if (l != null && !backgroundListeners.contains(l)) {
            backgroundListeners.add(l);
        }
    }

    public void removeBackgroundListener(BackgroundListener l) {
        backgroundListeners.remove(l);
    }

    /** Adds a listener; with notifyNow it hears the current state at once. */
    public void registerListener(AppStateListener l, boolean notifyNow) {
        if (l == null) {
            return;
        }
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
        // Reports the state stored at call time, which can lag when a start or stop is still
        // queued for the main thread.
        if (notifyNow) {
            if (foreground) {
                l.onAppForeground();
            } else {
                l.onAppBackground();
            }
        }
    }

    public void unregisterListener(AppStateListener l) {
        stateListeners.remove(l);
    }

    /** Adds a background monitor; with notifyNow it is told at once when the app is already in the background. */
    public void addBackgroundMonitor(IOnBackGroundMonitor m, boolean notifyNow) {
        if (m == null) {
            return;
        }
        if (!backgroundMonitors.contains(m)) {
            backgroundMonitors.add(m);
        }
        // Only the background case notifies at once. In the foreground, the monitor waits for the
        // next move to background.
        if (notifyNow && !foreground) {
            m.onBackground();
        }
    }

    public void removeBackgroundMonitor(IOnBackGroundMonitor m) {
        backgroundMonitors.remove(m);
    }

    private void moveTo(boolean fg) {
        // Starts while already in the foreground, such as moving between two activities, fire
        // nothing.
        if (foreground == fg) {
            return;
        }
        foreground = fg;
        if (fg) {
            for (ForegroundListener l : foregroundListeners) {
                l.onForeground();
            }
            for (AppStateListener l : stateListeners) {
                l.onAppForeground();
            }
        } else {
            for (BackgroundListener l : backgroundListeners) {
                l.onBackground();
            }
            for (AppStateListener l : stateListeners) {
                l.onAppBackground();
            }
            for (IOnBackGroundMonitor m : backgroundMonitors) {
                m.onBackground();
            }
        }
    }

    private void onMain(Runnable r) {
        // Callbacks already on the main thread run inline, and others are posted to it, so every
        // counter change happens on one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // For example: A starts (1), B starts (2) and A stops (1), so the app is still in
                // the foreground. When B stops (0), it moves to background.
                started++;
                moveTo(true);
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The floor at 0 stops a stop without a matching start, such as one for an
                // activity started before init, from pushing the count negative.
                if (started > 0) {
                    started--;
                }
                // Only reaching zero moves the app to background. An activity stopped and
                // recreated for a configuration change drops the count to zero briefly, so
                // listeners may see background and then foreground.
                if (started == 0) {
                    moveTo(false);
                }
            }
        });
    }

    /**
     * Only start and stop affect the count, and the other lifecycle events are ignored.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
