/*
 * Runnable holding a FaceVerifyCallback and a message string. When run, it calls the static
 * FaceVerifyCallback.notifyParamError with both values captured at construction.
 */
package com.meituan.android.yoda.fragment.face;

public final class VerifyParamErrorRunnable implements Runnable {
    public final FaceSubFragment.FaceVerifyCallback owner;
    public final String text;

    public VerifyParamErrorRunnable(FaceSubFragment.FaceVerifyCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public static Runnable create(FaceSubFragment.FaceVerifyCallback owner, String text) {
        return new VerifyParamErrorRunnable(owner, text);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceVerifyCallback.notifyParamError(this.owner, this.text);
    }
}
