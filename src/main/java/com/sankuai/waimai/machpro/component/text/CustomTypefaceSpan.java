/*
 * Span that sets its Typeface on the TextPaint for both drawing and measuring, so measured widths
 * match the drawn glyphs. applyTypeface does the work and can be used on any Paint.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A style span that changes the Typeface of the text.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    static {
        PaladinFacade.recordId(-7347530606352588336L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        if (PatchProxy.isSupport(new Object[]{typeface}, this, changeQuickRedirect, 13094520)) {
            PatchProxy.accessDispatch(new Object[]{typeface}, this, changeQuickRedirect, 13094520);
            return;
        }

        this.typeface = typeface;
    }

    /**
     * A null typeface leaves the paint unchanged. Styles the paint's current typeface had but the
     * new one lacks are faked: bold through fake-bold text, italic through a -0.25 skew. For
     * example a BOLD_ITALIC paint given a BOLD typeface gets 3 & ~1 = 2, so only the italic skew
     * is added.
     */
    public static void applyTypeface(Paint paint, Typeface tf) {
        if (PatchProxy.isSupport(new Object[]{paint, tf}, null, changeQuickRedirect, 16598807)) {
            PatchProxy.accessDispatch(new Object[]{paint, tf}, null, changeQuickRedirect, 16598807);
            return;
        }

        if (tf == null) {
            return;
        }
        int oldStyle;

        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as plain style, so nothing is faked.
        oldStyle = old != null ? old.getStyle() : 0;
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (PatchProxy.isSupport(new Object[]{tp}, this, changeQuickRedirect, 9232186)) {
            PatchProxy.accessDispatch(new Object[]{tp}, this, changeQuickRedirect, 9232186);
            return;
        }

        applyTypeface(tp, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 10166209)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 10166209);
            return;
        }

        applyTypeface(paint, typeface);
    }
}
