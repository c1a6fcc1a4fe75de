/*
 * Click listener that carries a message string and an Error alongside its fragment. On click it
 * passes all three, plus the view, to FaceSubFragment.onErrorCancelClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class ErrorCancelClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;
    /**
     * The string and the Error reference are fixed at construction, so the handler receives
     * exactly these whatever the fragment has done since.
     */
    public final String text;
    public final Error error;

    public ErrorCancelClickListener(FaceSubFragment owner, String text, Error error) {
        this.owner = owner;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment owner, String text, Error error) {
        return new ErrorCancelClickListener(owner, text, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onErrorCancelClick(this.owner, this.text, this.error, view);
    }
}
