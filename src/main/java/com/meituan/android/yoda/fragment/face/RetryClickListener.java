/*
 * Click listener that forwards each click and its owning fragment to the static
 * FaceSubFragment.onRetryClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public RetryClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new RetryClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onRetryClick(this.owner, view);
    }
}
