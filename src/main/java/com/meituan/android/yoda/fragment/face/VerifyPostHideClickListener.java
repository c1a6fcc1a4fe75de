/*
 * Click listener bound to a FaceSubFragment.FaceVerifyCallback. Each click is forwarded with the
 * view to the static FaceVerifyCallback.onPostHide for that callback.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class VerifyPostHideClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyPostHideClickListener(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyPostHideClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onPostHide(this.owner, view);
    }
}
