/*
 * Routes each click to FaceSubFragment.onCloseClick together with the fragment captured at
 * construction; the static create factory returns one typed as a plain View.OnClickListener.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public CloseClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new CloseClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onCloseClick(this.owner, view);
    }
}
