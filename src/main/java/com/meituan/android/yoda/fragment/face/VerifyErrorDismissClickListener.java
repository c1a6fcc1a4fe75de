/*
 * Click listener capturing a FaceVerifyCallback and an Error; each click passes both, with the
 * clicked view, to the static FaceVerifyCallback.onErrorDismiss.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class VerifyErrorDismissClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;
    /**
     * Fixed at construction, so the dismiss handler receives the Error that was current when the
     * listener was built.
     */
    public final Error error;

    public VerifyErrorDismissClickListener(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        this.owner = owner;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        return new VerifyErrorDismissClickListener(owner, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onErrorDismiss(this.owner, this.error, view);
    }
}
