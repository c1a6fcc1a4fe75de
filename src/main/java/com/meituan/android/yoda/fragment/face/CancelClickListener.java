/*
 * Click listener bound to one FaceSubFragment. Every click is forwarded, with the clicked view, to
 * the static FaceSubFragment.onCancelClick, so that handler knows which fragment instance to act
 * on.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public CancelClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new CancelClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onCancelClick(this.owner, view);
    }
}
