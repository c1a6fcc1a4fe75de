/*
 * Click listener capturing a FaceVerifyCallback, a message string and an Error. Each click hands
 * all three, plus the view, to the static FaceVerifyCallback.onErrorCallback.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class VerifyErrorCallbackClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;
    /**
     * Set once at construction, so the handler always receives the text and Error reference that
     * existed when the listener was made.
     */
    public final String text;
    public final Error error;

    public VerifyErrorCallbackClickListener(FaceSubFragment.FaceVerifyCallback owner, String text, Error error) {
        this.owner = owner;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner, String text, Error error) {
        return new VerifyErrorCallbackClickListener(owner, text, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onErrorCallback(this.owner, this.text, this.error, view);
    }
}
