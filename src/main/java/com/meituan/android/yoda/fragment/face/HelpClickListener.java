/*
 * Click listener that forwards each click and the fragment captured at construction to
 * FaceSubFragment.onHelpClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class HelpClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public HelpClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new HelpClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onHelpClick(this.owner, view);
    }
}
