/*
 * Runnable that calls FaceSubFragment.stopDetection for its captured fragment, so stopping
 * detection can be posted as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class StopDetectionRunnable implements Runnable {
    public final FaceSubFragment owner;

    public StopDetectionRunnable(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment owner) {
        return new StopDetectionRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.stopDetection(this.owner);
    }
}
