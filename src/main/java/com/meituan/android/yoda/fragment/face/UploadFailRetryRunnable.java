/*
 * Runnable that calls FaceSubFragment.FaceUploadFailTask.onRetryOnce for the task it captured, so
 * that retry can be scheduled or posted as a task.
 */
package com.meituan.android.yoda.fragment.face;

public final class UploadFailRetryRunnable implements Runnable {
    public final FaceSubFragment.FaceUploadFailTask owner;

    public UploadFailRetryRunnable(FaceSubFragment.FaceUploadFailTask owner) {
        this.owner = owner;
    }

    public static Runnable create(FaceSubFragment.FaceUploadFailTask owner) {
        return new UploadFailRetryRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceUploadFailTask.onRetryOnce(this.owner);
    }
}
