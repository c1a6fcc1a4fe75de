/*
 * Runnable that calls FaceSubFragment.FaceVerifyCallback.onInfoError for the callback it captured,
 * which lets that call be posted as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class VerifyInfoErrorRunnable implements Runnable {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyInfoErrorRunnable(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyInfoErrorRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceVerifyCallback.onInfoError(this.owner);
    }
}
