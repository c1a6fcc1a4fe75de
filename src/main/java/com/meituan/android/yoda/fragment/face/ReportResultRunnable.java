/*
 * Runnable that calls FaceSubFragment.reportResult with the fragment and parameter map it
 * captured. The map is held by reference, so its contents are read at run time.
 */
package com.meituan.android.yoda.fragment.face;

import java.util.HashMap;

public final class ReportResultRunnable implements Runnable {
    public final FaceSubFragment owner;
    public final HashMap params;

    public ReportResultRunnable(FaceSubFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public static Runnable create(FaceSubFragment owner, HashMap params) {
        return new ReportResultRunnable(owner, params);
    }

    @Override // java.lang.Runnable
    public void run() {
        FaceSubFragment.reportResult(this.owner, this.params);
    }
}
