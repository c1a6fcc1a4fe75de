/*
 * Contract for running a Runnable; where and when it runs is left to the implementation.
 */
package com.meituan.android.mrn.config;

public interface TaskRunner {
    void runTask(Runnable runnable);
}
