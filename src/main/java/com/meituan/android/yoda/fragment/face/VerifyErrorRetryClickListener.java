/*
 * Click listener capturing a FaceVerifyCallback and an Error; each click hands both, with the
 * view, to the static FaceVerifyCallback.onErrorRetry.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class VerifyErrorRetryClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;
    /**
     * Final and set in the constructor, so each click of this listener passes the same Error
     * reference to the retry handler.
     */
    public final Error error;

    public VerifyErrorRetryClickListener(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        this.owner = owner;
        this.error = error;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner, Error error) {
        return new VerifyErrorRetryClickListener(owner, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onErrorRetry(this.owner, this.error, view);
    }
}
