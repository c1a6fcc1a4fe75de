/*
 * Lets a page first ask whether any native view wants host events, then pass those views status
 * changes and the host becoming visible.
 */
package com.meituan.msi.view;

/** Native views of a page that want host status changes (e.g. pause/resume of the container). */
public interface NativeLifecycleInterceptor {
    boolean hasInterceptor();

    void dispatchHostStatus(int status);

    void dispatchHostVisible();
}
