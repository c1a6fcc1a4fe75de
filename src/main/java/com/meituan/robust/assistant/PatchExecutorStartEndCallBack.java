/*
 * Robust calls start first and end in a finally block, so end always follows.
 */
package com.meituan.robust.assistant;

/** Told when a patch run starts and when it has ended. */
public interface PatchExecutorStartEndCallBack {

    void start();

    void end();
}
