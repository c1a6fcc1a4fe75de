/*
 * Set by MtLocationLoader.onStartLoading and never cleared here.
 */
package com.meituan.android.common.locate.loader;

/** Whether any location loader of the process has started loading. */
public class LoadAction {
    public static volatile boolean hasStartLoading;
}
