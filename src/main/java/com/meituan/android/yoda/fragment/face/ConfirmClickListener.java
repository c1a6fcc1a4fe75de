/*
 * Click listener that forwards to FaceSubFragment.onConfirmClick, pairing the clicked view with
 * its owning fragment so a static handler can reach that instance's state.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public ConfirmClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new ConfirmClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onConfirmClick(this.owner, view);
    }
}
