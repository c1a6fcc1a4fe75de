/*
 * Click listener bound to a FaceSubFragment.FaceVerifyCallback. Each click is forwarded with the
 * view to the static FaceVerifyCallback.onBackClick for that callback instance.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class VerifyBackClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyBackClickListener(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyBackClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onBackClick(this.owner, view);
    }
}
