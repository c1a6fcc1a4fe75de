/*
 * Holds a ViewGroup and removes all of its child views when run, so that the removal can be posted
 * and done later.
 */
package com.meituan.android.recce.context;

import android.view.ViewGroup;

public final class RemoveViewsRunnable implements Runnable {
    public final ViewGroup viewGroup;

    public RemoveViewsRunnable(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public static Runnable create(ViewGroup viewGroup) {
        return new RemoveViewsRunnable(viewGroup);
    }

    @Override
    public void run() {
        viewGroup.removeAllViews();
    }
}
