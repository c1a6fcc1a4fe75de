/*
 * Turns a Gravity alignment and a right-to-left flag into the Layout.Alignment for the paragraphs
 * a span covers. The relative values START and END ignore the flag, while the absolute LEFT and
 * RIGHT are flipped by it.
 */
package com.meituan.android.recce.views.text;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.view.Gravity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceAlignmentSpan implements AlignmentSpan, RecceSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int mAlignment;

    public boolean isRTL;

    static {
        PaladinFacade.recordId(4657983853101799230L);
    }

    public RecceAlignmentSpan(int alignment, boolean rtl) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alignment), new Byte(rtl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8235807)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alignment), new Byte(rtl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8235807);
            return;
        }
        mAlignment = alignment;
        isRTL = rtl;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public Layout.Alignment getAlignment() {
        // Matches the whole int, so a combined value such as START|TOP, or CENTER_HORIZONTAL
        // alone, falls to the default. For example, RIGHT with isRTL true gives ALIGN_NORMAL,
        // because normal alignment in a right-to-left paragraph is the right edge.
        switch (mAlignment) {
            case Gravity.START:
                return Layout.Alignment.ALIGN_NORMAL;
            case Gravity.LEFT:
                return isRTL ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            case Gravity.CENTER:
                return Layout.Alignment.ALIGN_CENTER;
            case Gravity.END:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case Gravity.RIGHT:
                return isRTL ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

}
