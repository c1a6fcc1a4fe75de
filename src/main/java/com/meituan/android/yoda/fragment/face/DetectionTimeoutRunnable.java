/*
 * Runnable that calls FaceSubFragment.onDetectionTimeout for its captured fragment each time it
 * runs; it holds no state beyond that reference.
 */
package com.meituan.android.yoda.fragment.face;

public final class DetectionTimeoutRunnable implements Runnable {
    public final FaceSubFragment owner;

    public DetectionTimeoutRunnable(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment owner) {
        return new DetectionTimeoutRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.onDetectionTimeout(this.owner);
    }
}
