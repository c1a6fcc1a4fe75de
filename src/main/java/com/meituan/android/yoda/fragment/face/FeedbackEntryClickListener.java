/*
 * Click listener that sends each click, with its owning FaceSubFragment, to the static
 * FaceSubFragment.onFeedbackClick handler.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class FeedbackEntryClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;

    public FeedbackEntryClickListener(FaceSubFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceSubFragment owner) {
        return new FeedbackEntryClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onFeedbackClick(this.owner, view);
    }
}
