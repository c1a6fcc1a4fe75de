/*
 * Click listener that passes each click and the fragment captured at construction to the static
 * FaceSubFragment.onExitClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public ExitClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new ExitClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onExitClick(this.owner, view);
    }
}
