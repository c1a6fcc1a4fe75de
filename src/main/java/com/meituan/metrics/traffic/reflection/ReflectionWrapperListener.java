package com.meituan.metrics.traffic.reflection;

/**
 * Callback interface with a single method that is handed a wrapper object as a plain Object.
 */
public interface ReflectionWrapperListener {

    /**
     * Receives a wrapper object.
     */
    void onWrapper(Object inward);
}
