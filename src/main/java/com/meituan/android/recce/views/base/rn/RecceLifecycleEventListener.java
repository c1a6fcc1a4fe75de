/*
 * Three callbacks with no default bodies; implementers must handle all of them.
 */
package com.meituan.android.recce.views.base.rn;

/**
 * Told when the page hosting a Recce instance resumes, pauses or is destroyed.
 */
public interface RecceLifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
