/*
 * Click listener capturing a FaceVerifyCallback and an Error; each click passes both, with the
 * view, to the static FaceVerifyCallback.onErrorConfirm.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class VerifyErrorConfirmClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;
    /**
     * Final and set once in the constructor, so repeated clicks on this listener report the same
     * Error reference.
     */
    public final Error error;

    public VerifyErrorConfirmClickListener(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        this.owner = owner;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        return new VerifyErrorConfirmClickListener(owner, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onErrorConfirm(this.owner, this.error, view);
    }
}
