/*
 * Runnable that calls FaceSubFragment.FaceVerifyCallback.onSoConfigError for the callback it
 * captured, which lets that call be posted as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class VerifySoConfigErrorRunnable implements Runnable {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifySoConfigErrorRunnable(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifySoConfigErrorRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceVerifyCallback.onSoConfigError(this.owner);
    }
}
