/*
 * Click listener bound to one FaceSubFragment; each click goes to the static
 * FaceSubFragment.onOpenSettingsClick together with that fragment and the view.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public OpenSettingsClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new OpenSettingsClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onOpenSettingsClick(this.owner, view);
    }
}
