// Stand-in for the React Native engine's ReactContext (the JS engine is native; not available here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/** The context of one React instance: the app context, its current activity and lifecycle listeners. */
public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** A JS module proxy; without a running JS engine there is none, so this throws. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        throw new IllegalStateException("No JS engine is running: cannot reach JS module " + jsInterface.getSimpleName());
    }

    /** A native module of the running instance; without a running JS engine there is none, so this throws. */
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        throw new IllegalStateException("No JS engine is running: no native module " + nativeModuleInterface.getSimpleName());
    }

    /** The bridge to the JS engine; null while none runs. */
    public CatalystInstance getCatalystInstance() {
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    /** The host activity resumed: it becomes the current activity. */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // A listener that throws ends this loop and reaches the caller, whereas React Native
        // catches each listener's RuntimeException and hands it to the context's exception
        // handler.
        for (LifecycleEventListener l : lifecycleListeners) {
            l.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener l : lifecycleListeners) {
            l.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : lifecycleListeners) {
            l.onHostDestroy();
        }
        currentActivity = null;
    }
}
