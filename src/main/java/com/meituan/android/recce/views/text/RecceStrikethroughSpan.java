/*
 * Android's StrikethroughSpan, unchanged, tagged with the empty RecceSpan marker so its type sets
 * it apart from plain platform spans.
 */
package com.meituan.android.recce.views.text;

import android.text.style.StrikethroughSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class RecceStrikethroughSpan extends StrikethroughSpan implements RecceSpan {
    static {
        PaladinFacade.recordId(-3656129278109412595L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
