/*
 * Forwards each click to FaceFeedbackFragment.onFeedbackViewClick along with the fragment captured
 * at construction, so one static handler can serve any fragment instance.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FaceFeedbackFragment owner;

    public FeedbackClickListener(FaceFeedbackFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FaceFeedbackFragment owner) {
        return new FeedbackClickListener(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceFeedbackFragment.onFeedbackViewClick(this.owner, view);
    }
}
