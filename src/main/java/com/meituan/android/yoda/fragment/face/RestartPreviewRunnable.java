/*
 * Runnable that calls FaceSubFragment.restartPreview for its captured fragment, which lets the
 * restart be queued as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class RestartPreviewRunnable implements Runnable {
    public final FaceSubFragment owner;

    public RestartPreviewRunnable(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment owner) {
        return new RestartPreviewRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.restartPreview(this.owner);
    }
}
