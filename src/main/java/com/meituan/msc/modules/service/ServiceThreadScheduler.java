/*
 * Routes Runnables to JS, background, IO, compute or UI execution, and reports whether the caller
 * is on the main thread.
 */
package com.meituan.msc.modules.service;

public interface ServiceThreadScheduler {
    void postToJsThread(Runnable runnable);

    void postToBackground(Runnable runnable);

    void postToIo(Runnable runnable);

    boolean isOnMainThread();

    void postToCompute(Runnable runnable);

    void runOnUiThread(Runnable runnable);
}
