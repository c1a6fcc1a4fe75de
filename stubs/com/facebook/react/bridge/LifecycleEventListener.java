// Stand-in for the React Native bridge's LifecycleEventListener.
package com.facebook.react.bridge;

/** Told when the host activity of a React instance resumes, pauses or is destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
