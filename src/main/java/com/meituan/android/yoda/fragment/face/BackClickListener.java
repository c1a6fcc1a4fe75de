/*
 * Click listener that hands each click on its view to the static FaceSubFragment.onBackClick,
 * passing the fragment captured at construction and the clicked view.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public BackClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new BackClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onBackClick(this.owner, view);
    }
}
