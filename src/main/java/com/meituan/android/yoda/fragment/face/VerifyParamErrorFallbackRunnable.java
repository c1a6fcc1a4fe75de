/*
 * Runnable holding a FaceVerifyCallback and a message string. When run, it calls the static
 * FaceVerifyCallback.notifyParamErrorFallback with both, using the string fixed at construction.
 */
package com.meituan.android.yoda.fragment.face;

public final class VerifyParamErrorFallbackRunnable implements Runnable {
    public final FaceSubFragment.FaceVerifyCallback owner;
    public final String text;

    public VerifyParamErrorFallbackRunnable(FaceSubFragment.FaceVerifyCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public static Runnable create(FaceSubFragment.FaceVerifyCallback owner, String text) {
        return new VerifyParamErrorFallbackRunnable(owner, text);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.FaceVerifyCallback.notifyParamErrorFallback(this.owner, this.text);
    }
}
