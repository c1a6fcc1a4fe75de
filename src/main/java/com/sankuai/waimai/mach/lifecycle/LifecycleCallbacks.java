/*
 * Six no-argument hooks. Mach.registerLifecycleObserver passes implementors to
 * ActivityLifecycleDispatcher, and MachComponent implements all six as empty methods.
 */
package com.sankuai.waimai.mach.lifecycle;

/**
 * Activity lifecycle events delivered by ActivityLifecycleDispatcher to the objects registered for one activity.
 */
public interface LifecycleCallbacks {
    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivityDestroyed();
}
