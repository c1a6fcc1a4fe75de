/*
 * Click listener holding a fragment, a message string and an Error. Each click forwards those
 * three values and the clicked view to FaceSubFragment.onErrorConfirmClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class ErrorConfirmClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;
    /**
     * Set once in the constructor and final, so every click of this listener reports the same text
     * and Error reference.
     */
    public final String text;
    public final Error error;

    public ErrorConfirmClickListener(FaceSubFragment owner, String text, Error error) {
        this.owner = owner;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment owner, String text, Error error) {
        return new ErrorConfirmClickListener(owner, text, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onErrorConfirmClick(this.owner, this.text, this.error, view);
    }
}
