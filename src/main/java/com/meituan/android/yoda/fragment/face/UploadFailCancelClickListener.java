/*
 * Click listener owned by a FaceSubFragment.FaceUploadFailTask rather than by the fragment. Each
 * click is forwarded with the view to the static FaceUploadFailTask.onDialogCancel.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class UploadFailCancelClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceUploadFailTask owner;

    public UploadFailCancelClickListener(FaceSubFragment.FaceUploadFailTask owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceUploadFailTask owner) {
        return new UploadFailCancelClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceUploadFailTask.onDialogCancel(this.owner, view);
    }
}
