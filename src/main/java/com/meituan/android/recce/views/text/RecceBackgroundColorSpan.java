/*
 * A BackgroundColorSpan marked as a RecceSpan, painting the given ARGB color behind its text
 * range.
 */
package com.meituan.android.recce.views.text;

import android.text.style.BackgroundColorSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceBackgroundColorSpan extends BackgroundColorSpan implements RecceSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6578076842332690280L);
    }

    public RecceBackgroundColorSpan(int color) {
        super(color);
        // super(color) runs before the patch check, so the color is in place whichever path
        // follows.
        if (!(PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, 10805173))) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, 10805173);
    }
}
