/*
 * A span that sets a fixed letter spacing on the paint used both to measure and to draw its text,
 * so the laid-out width matches what is drawn. The value is in ems, as Paint.setLetterSpacing
 * expects. fromRatio converts a spacing given in the same unit as the font size.
 */
package com.meituan.msi.api.component.input;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 字间距
 */
public class LetterSpacingSpan extends MetricAffectingSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-985885670229174428L);
    }

    public float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        if (PatchProxy.isSupport(new Object[]{letterSpacing}, this, changeQuickRedirect, 7977077)) {
            PatchProxy.accessDispatch(new Object[]{letterSpacing}, this, changeQuickRedirect, 7977077);
            return;

        }
        this.letterSpacing = letterSpacing;
    }

    public final void applyLetterSpacing(@NonNull TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 4960396)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 4960396);
            return;

        }
        // A NaN value leaves the paint's existing spacing in place instead of applying it.
        if (!Float.isNaN(letterSpacing)) {
            paint.setLetterSpacing(letterSpacing);
        }
    }

    public static LetterSpacingSpan fromRatio(float ratio, float fontSize) {
        if (PatchProxy.isSupport(new Object[]{ratio, fontSize}, (Object) null, changeQuickRedirect, 1171775)) {
            return (LetterSpacingSpan) PatchProxy.accessDispatch(new Object[]{ratio, fontSize}, (Object) null, changeQuickRedirect, 1171775);

        } else {
            // Dividing by the font size gives ems; for example, 2 over 16 gives 0.125. A font size
            // of 0 yields infinity, or NaN when the ratio is also 0, and a NaN is then skipped by
            // applyLetterSpacing.
            return new LetterSpacingSpan(ratio / fontSize);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 812402)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 812402);
            return;

        }
        applyLetterSpacing(paint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 11312633)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 11312633);
            return;

        }
        // Measuring applies the same spacing as drawing, so line breaking agrees with rendering.
        applyLetterSpacing(paint);
    }
}
