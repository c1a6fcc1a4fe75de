/*
 * Every step has an empty default body, so a listener that overrides only onResume still compiles
 * and ignores the rest.
 */
package com.meituan.msi.lifecycle;

/** Container (activity) lifecycle as seen by the bridge; listeners override the steps they need. */
public interface LifecycleListener {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
