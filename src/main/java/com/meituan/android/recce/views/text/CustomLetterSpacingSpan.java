/*
 * Applies a fixed letter spacing to the text a span covers. The same value is written to the paint
 * for measuring and for drawing, so the measured width matches what is drawn. A NaN spacing leaves
 * the paint as it was.
 */
package com.meituan.android.recce.views.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLetterSpacingSpan extends MetricAffectingSpan implements RecceSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * In em units, as Paint.setLetterSpacing expects: 0.1 adds a tenth of the text size between
     * letters. NaN marks it as unset.
     */
    public float mLetterSpacing;

    static {
        PaladinFacade.recordId(-7472635782198576368L);
    }

    public CustomLetterSpacingSpan(float letterSpacing) {
        if (PatchProxy.isSupport(new Object[]{new Float(letterSpacing)}, this, changeQuickRedirect, 8157000)) {
            PatchProxy.accessDispatch(new Object[]{new Float(letterSpacing)}, this, changeQuickRedirect, 8157000);
            return;
        }
        mLetterSpacing = letterSpacing;
    }

    private void apply(TextPaint paint) {
        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, 5381034)) {
            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, 5381034);
            return;
        }
        // Skipping NaN keeps whatever spacing the paint already carries instead of writing NaN
        // into it.
        if (!Float.isNaN(mLetterSpacing)) {
            paint.setLetterSpacing(mLetterSpacing);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 12409434)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 12409434);
            return;
        }
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 265398)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 265398);
        } else {
            apply(p);
        }
    }

}
