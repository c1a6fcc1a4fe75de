/*
 * An AbsoluteSizeSpan, whose size is in pixels, marked as a RecceSpan.
 */
package com.meituan.android.recce.views.text;

import android.text.style.AbsoluteSizeSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceAbsoluteSizeSpan extends AbsoluteSizeSpan implements RecceSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2709826538549880103L);
    }

    public RecceAbsoluteSizeSpan(int size) {
        super(size);
        // super(size) runs before the patch check, so the size is set whichever path follows.
        if (!(PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, 16232059))) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, 16232059);
    }
}
