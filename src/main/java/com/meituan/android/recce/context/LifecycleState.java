/*
 * Three constants naming the host lifecycle phase a Recce instance is in.
 */
package com.meituan.android.recce.context;

/**
 * Host lifecycle phase of a Recce instance.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
