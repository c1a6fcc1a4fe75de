/*
 * Marks a text range with an int tag and a flag that says whether it may be clicked; it changes
 * neither drawing nor measuring. The static helper searches a Spannable for these spans. It
 * installs a touch listener on the TextView only when at least one of them allows clicking.
 */
package com.meituan.android.recce.views.text;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceClickTagSpan implements RecceSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int mTag;

    public boolean mEnableClick;

    static {
        PaladinFacade.recordId(4334752055093390669L);
    }

    public RecceClickTagSpan(int tag, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12366448)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12366448);
            return;
        }
        mTag = tag;
        mEnableClick = enable;
    }

    public int getTag() {
        return mTag;
    }

    public boolean isEnableClick() {
        return mEnableClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void updateViewOnTouchListener(Spannable spannable, TextView view, View.OnTouchListener onTouchListener) {
        if (PatchProxy.isSupport(new Object[]{spannable, view, onTouchListener}, null, changeQuickRedirect, 15114209)) {
            PatchProxy.accessDispatch(new Object[]{spannable, view, onTouchListener}, null, changeQuickRedirect, 15114209);
            return;
        }
        // Empty text, a null view or a null listener leaves the view's current touch listener
        // untouched.
        if (TextUtils.isEmpty(spannable) || view == null || onTouchListener == null) {
            return;
        }
        RecceClickTagSpan[] touchableSpans = spannable.getSpans(0, spannable.length(), RecceClickTagSpan.class);
        if (touchableSpans == null) {
            return;
        }
        // One enabled span is enough, so the loop stops at the first. If none is enabled, any
        // listener set earlier stays in place and is not cleared.
        for (RecceClickTagSpan span : touchableSpans) {
            if (span.isEnableClick()) {
                view.setOnTouchListener(onTouchListener);
                break;
            }
        }
    }
}
