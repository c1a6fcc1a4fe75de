/*
 * Runnable that calls FaceSubFragment.FaceVerifyCallback.startPreviewOnSuccess for its captured
 * callback, so starting the preview can be queued as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class VerifyPreviewSuccessRunnable implements Runnable {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyPreviewSuccessRunnable(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyPreviewSuccessRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceVerifyCallback.startPreviewOnSuccess(this.owner);
    }
}
