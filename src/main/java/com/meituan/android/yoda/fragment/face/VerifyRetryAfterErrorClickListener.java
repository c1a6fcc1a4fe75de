/*
 * Click listener bound to a FaceSubFragment.FaceVerifyCallback. Each click is forwarded, with the
 * view, to the static FaceVerifyCallback.onRetryAfterError for that callback instance.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class VerifyRetryAfterErrorClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyRetryAfterErrorClickListener(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyRetryAfterErrorClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onRetryAfterError(this.owner, view);
    }
}
