/*
 * Callbacks for the start and end of a bundle's named events, and for visibility changes.
 */
package com.meituan.android.mrn.container;

public interface ContainerListener {
    void onEventStart(String eventName, String bundleName);
    void onEventEnd(String eventName, String bundleName);
    void onVisibilityChanged(boolean isVisible);
}
