/*
 * Click listener bound to a FaceSubFragment.FaceVerifyCallback. Each click passes that callback
 * and the clicked view to the static FaceVerifyCallback.onPostShow.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class VerifyPostShowClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceVerifyCallback owner;

    public VerifyPostShowClickListener(FaceSubFragment.FaceVerifyCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceVerifyCallback owner) {
        return new VerifyPostShowClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceVerifyCallback.onPostShow(this.owner, view);
    }
}
