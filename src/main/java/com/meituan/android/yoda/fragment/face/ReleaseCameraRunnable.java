/*
 * Runnable that calls FaceSubFragment.releaseCamera for its captured fragment, so the call can be
 * posted or scheduled as a task instead of being made directly.
 */
package com.meituan.android.yoda.fragment.face;

public final class ReleaseCameraRunnable implements Runnable {
    public final FaceSubFragment owner;

    public ReleaseCameraRunnable(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment owner) {
        return new ReleaseCameraRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.releaseCamera(this.owner);
    }
}
