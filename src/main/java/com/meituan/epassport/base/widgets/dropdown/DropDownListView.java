/*
 * List view used inside the drop-down popup. Its height is limited to a share of the screen, so a
 * long item list scrolls instead of growing past that limit.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DropDownListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-345379847664373071L);
    }

    public DropDownListView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15249494)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15249494);
        }
    }

    /**
     * Ignores the parent's height spec and measures with an AT_MOST spec (Integer.MIN_VALUE is
     * MeasureSpec.AT_MOST). On a 2000-pixel-tall display the list may be up to 800 pixels tall,
     * and shorter when its rows need less. Width is measured as the parent asked.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10935460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10935460);
            return;
        }
        // Caps the list height at 40% of the screen height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.4d), Integer.MIN_VALUE));
    }

    /**
     * The popup layout inflates this view from XML, and inflation uses this two-argument
     * constructor.
     */
    public DropDownListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7532476)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7532476);
        }
    }
}
