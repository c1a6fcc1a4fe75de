/*
 * Keeps a Choreographer frame callback re-posting itself while the app is in the foreground,
 * storing the latest frame timestamp and passing every frame to registered listeners. getInstance
 * lazily creates one shared manager, whose constructor defers setup to a ThreadHelper task. That
 * task fetches the Choreographer for its own thread, marks the manager ready, copies the current
 * foreground state into running, posts the first frame if running, and only then subscribes to
 * foreground and background events. Going to background clears running so the chain stops after
 * the next frame, and returning to foreground posts a new frame while ready.
 */
package com.meituan.metrics;

import android.view.Choreographer;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.ThreadHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可以理解成Choreographer的封装类，可供外部使用.
 */
public class FrameCallbackManager implements Choreographer.FrameCallback, AppStateHelper.ForegroundListener,
        AppStateHelper.BackgroundListener {

    /**
     * Nanosecond frame time of the most recent frame seen by doFrame; stays 0 until the first
     * frame arrives.
     */
    public static volatile long lastFrameTime = 0;

    public Choreographer choreographer;

    public static volatile FrameCallbackManager instance;

    /**
     * Copy-on-write lets listeners add or remove themselves from inside doFrame without breaking
     * the iteration.
     */
    public List<FrameListener> frameListeners;

    public boolean running;

    public boolean ready;

    public FrameCallbackManager() {
        frameListeners = new CopyOnWriteArrayList<>();
        ready = false;
        ThreadHelper.getInstance().post(new Runnable() {
            public void run() {
                try {
                    // Choreographer.getInstance is per thread and throws if that thread has no
                    // Looper; the catch leaves choreographer null in that case.
                    setChoreographer(FrameCallbackManager.this, Choreographer.getInstance());
                } catch (Throwable e) {
                    LogUtils2.error("Metricx", "MetricsFrameCallbackManager <init> failed, return!", e);
                }

                // Without a Choreographer, ready stays false, so neither onForeground nor doFrame
                // will ever post a callback.
                if (getChoreographer(FrameCallbackManager.this) == null) {
                    return;
                }
                setReady(FrameCallbackManager.this, true);

                // Seeds running from the current app state because the listeners below only report
                // later changes.
                setRunning(FrameCallbackManager.this, AppStateHelper.getInstance().isForeground());
                if (isRunning()) {
                    getChoreographer(FrameCallbackManager.this).postFrameCallback(FrameCallbackManager.this);
                }
                AppStateHelper.getInstance().addForegroundListener(FrameCallbackManager.this);
                AppStateHelper.getInstance().addBackgroundListener(FrameCallbackManager.this);
            }
        });
    }

    /**
     * Double-checked locking; the volatile instance field makes a fully constructed manager
     * visible to other threads.
     */
    public static FrameCallbackManager getInstance() {
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForeground() {
        running = true;
        // Before setup completes, ready is false and no callback is posted; setup itself posts
        // a first frame when already in foreground.
        if (ready) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        lastFrameTime = frameTimeNanos;
        for (FrameListener l : frameListeners) {
            l.doFrame(frameTimeNanos);
        }

        // Re-posting is what keeps the loop alive; once running is false after onBackground, this
        // frame is the last one.
        if (running && ready) {
            choreographer.postFrameCallback(this);
        }
    }

    public static Choreographer getChoreographer(FrameCallbackManager manager) {
        return manager.choreographer;
    }

    public static Choreographer setChoreographer(FrameCallbackManager manager, Choreographer choreographer) {
        manager.choreographer = choreographer;
        return choreographer;
    }

    public static boolean setReady(FrameCallbackManager manager, boolean ready) {
        manager.ready = ready;
        return ready;
    }

    public static boolean setRunning(FrameCallbackManager manager, boolean running) {
        manager.running = running;
        return running;
    }

    public static long getLastFrameTime() {
        return lastFrameTime;
    }

    @Override
    public void onBackground() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void addFrameListener(FrameListener frameListener) {
        if (frameListener != null) {
            frameListeners.add(frameListener);
        }
    }

    public void removeFrameListener(FrameListener frameListener) {
        frameListeners.remove(frameListener);
    }

    public interface FrameListener {
        void doFrame(long frameTimeNanos);
    }
}
