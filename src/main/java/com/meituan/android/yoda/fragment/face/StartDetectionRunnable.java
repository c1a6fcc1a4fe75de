/*
 * Runnable that calls FaceSubFragment.startDetection for its captured fragment, so starting
 * detection can be posted as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class StartDetectionRunnable implements Runnable {
    public final FaceSubFragment owner;

    public StartDetectionRunnable(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment owner) {
        return new StartDetectionRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.startDetection(this.owner);
    }
}
