/*
 * A step to run once a dynamic load has finished.
 */
package com.meituan.android.loader;

/** A step run once a dynamic load has finished (successfully or not). */
public interface DynTask {
    void execute();
}
