/*
 * A list cell container that remembers a full-span flag and pushes it into its
 * StaggeredGridLayoutManager layout params whenever either the flag or the params change.
 */
package com.meituan.msc.mmpviews.list.item;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The view of one cell of a list; a section header cell spans the full width of a grid. */
public class ListCellView extends FrameLayout {
    private boolean fullSpan;

    public ListCellView(Context context) {
        super(context);
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
        applyFullSpan();
    }

    public boolean isFullSpan() {
        return fullSpan;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The parent may attach new params after setFullSpan has run, so the flag is applied again
        // here; without this step the flag would be lost.
        applyFullSpan();
    }

    private void applyFullSpan() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Under any other layout manager the flag is only stored.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(fullSpan);
        }
    }
}
