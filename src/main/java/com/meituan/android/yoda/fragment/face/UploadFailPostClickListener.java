/*
 * Click listener bound to a FaceSubFragment.FaceUploadFailTask. Each click passes that task and
 * the clicked view to the static FaceUploadFailTask.onPostClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class UploadFailPostClickListener implements View.OnClickListener {
    public final FaceSubFragment.FaceUploadFailTask owner;

    public UploadFailPostClickListener(FaceSubFragment.FaceUploadFailTask owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment.FaceUploadFailTask owner) {
        return new UploadFailPostClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.FaceUploadFailTask.onPostClick(this.owner, view);
    }
}
