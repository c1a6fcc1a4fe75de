/*
 * Click listener holding a fragment and a parameter map. On click it forwards both, with the
 * clicked view, to FaceSubFragment.onReportCancelClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import java.util.HashMap;

public final class ReportCancelClickListener implements View.OnClickListener {
    public final FaceSubFragment owner;
    /**
     * Only the map reference is stored, so entries added to it after construction are visible when
     * the click fires.
     */
    public final HashMap params;

    public ReportCancelClickListener(FaceSubFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    public static View.OnClickListener create(FaceSubFragment owner, HashMap params) {
        return new ReportCancelClickListener(owner, params);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FaceSubFragment.onReportCancelClick(this.owner, this.params, view);
    }
}
