/*
 * Checked-change listener bound to a FaceFeedbackFragment. Each toggle is forwarded to
 * FaceFeedbackFragment.onOptionCheckedChanged along with the button and its new checked state.
 */
package com.meituan.android.yoda.fragment.face;

import android.widget.CompoundButton;

public final class FeedbackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FaceFeedbackFragment owner;

    public FeedbackCheckedListener(FaceFeedbackFragment owner) {
        this.owner = owner;
    }

    public static CompoundButton.OnCheckedChangeListener create(FaceFeedbackFragment owner) {
        return new FeedbackCheckedListener(owner);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        FaceFeedbackFragment.onOptionCheckedChanged(this.owner, compoundButton, z);
    }
}
