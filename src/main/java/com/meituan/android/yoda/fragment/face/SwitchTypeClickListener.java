/*
 * Click listener bound to one FaceSubFragment; each click goes, with the view, to the static
 * FaceSubFragment.onSwitchTypeClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class SwitchTypeClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public SwitchTypeClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new SwitchTypeClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onSwitchTypeClick(this.owner, view);
    }
}
