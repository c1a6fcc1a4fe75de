/*
 * Wraps a YodaVerifyFragment as a View click listener. Each click passes the fragment and the
 * clicked view to its static handleClick, and the listener holds nothing beyond that reference.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    public final YodaVerifyFragment owner;

    public FragmentClickListener(YodaVerifyFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(YodaVerifyFragment owner) {
        return new FragmentClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        YodaVerifyFragment.handleClick(owner, v);
    }
}
