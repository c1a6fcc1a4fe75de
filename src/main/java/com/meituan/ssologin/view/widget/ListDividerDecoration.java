/*
 * Draws thin horizontal lines over a RecyclerView's visible children, one under each item, inset
 * from both sides. The first item also gets a full-width line across the top. No space is reserved
 * for the lines, so each one is painted over whatever lies just below an item's bottom edge.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public Paint paint;

    static {
        PaladinFacade.recordId(3306500521872687862L);
    }

    public ListDividerDecoration(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13866712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13866712);
            return;
        }
        this.context = context2;
        this.paint = new Paint();
        this.paint.setColor(context2.getResources().getColor(R.color.color_e9e9e9));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {canvas, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8511483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8511483);
            return;
        }
        int childCount = parent.getChildCount();
        // With no attached children, nothing is drawn.
        if (childCount >= 1) {
            // The inset is 8 (via LogUtils2.toPixels) from each side, measured from the
            // RecyclerView's own width and ignoring its padding.
            float left = LogUtils2.toPixels(8, this.context.getResources().getDisplayMetrics());
            float right = ((float) parent.getWidth()) - LogUtils2.toPixels(8, this.context.getResources().getDisplayMetrics());
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // Layout position is used, so during an animation a child's line follows its
                // layout slot rather than its adapter index.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    // The first item also gets a full-width line above it
                    canvas.drawRect(0.0f, 0.0f, (float) parent.getWidth(), LogUtils2.dpToPixels(0.5f, this.context.getResources().getDisplayMetrics()) + 0.0f, this.paint);
                    canvas.drawRect(left, (float) view.getBottom(), right, ((float) view.getBottom()) + LogUtils2.dpToPixels(0.5f, this.context.getResources().getDisplayMetrics()), this.paint);
                } else if (position == 0) {
                    canvas.drawRect(0.0f, (float) view.getBottom(), (float) parent.getWidth(), ((float) view.getBottom()) + LogUtils2.dpToPixels(0.5f, this.context.getResources().getDisplayMetrics()), this.paint);
                } else {
                    // Every item after the first gets the same inset line starting at its bottom
                    // edge.
                    canvas.drawRect(left, (float) view.getBottom(), right, ((float) view.getBottom()) + LogUtils2.dpToPixels(0.5f, this.context.getResources().getDisplayMetrics()), this.paint);
                }
            }
        }
    }
}
