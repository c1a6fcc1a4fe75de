/*
 * Gives each item of a two-column RecyclerView its spacing, choosing the left and right gaps by
 * whether the item's adapter position is even or odd. Every item gets the same top gap and no
 * bottom gap.
 */
package com.meituan.ssologin.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class AlternateItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6523105530337455803L);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts these arguments, accessDispatch handles the call and
        // the offsets below are never set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9398619)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9398619);
            return;
        }
        // The base call clears outRect, so each side starts from 0 before the values below replace
        // it.
        super.getItemOffsets(outRect, view, parent, state);
        try {
            // Two-column grid: even items sit in the left column, odd items in the right one
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.top = (int) LogUtils2.dpToPx(view.getContext(), 12.0f);
                outRect.left = (int) LogUtils2.dpToPx(view.getContext(), 20.0f);
                outRect.right = (int) LogUtils2.dpToPx(view.getContext(), 6.0f);
                outRect.bottom = (int) LogUtils2.dpToPx(view.getContext(), 0.0f);
                return;
            }
            outRect.top = (int) LogUtils2.dpToPx(view.getContext(), 12.0f);
            outRect.left = (int) LogUtils2.dpToPx(view.getContext(), 6.0f);
            outRect.right = (int) LogUtils2.dpToPx(view.getContext(), 20.0f);
            outRect.bottom = (int) LogUtils2.dpToPx(view.getContext(), 0.0f);
        } catch (Throwable ignored) {
        }
    }
}
