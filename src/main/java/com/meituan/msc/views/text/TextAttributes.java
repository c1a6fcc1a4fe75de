/*
 * Keeps the style values of a text node, with NaN meaning "not set". Font size and line height are
 * treated as sp and converted with the system display metrics, so the user's font scale applies.
 * Letter spacing is converted into a fraction of the rounded effective font size.
 */
package com.meituan.msc.views.text;

import android.content.res.Resources;
import android.util.TypedValue;

/** Text style of a text node; the font size falls back to the default size in sp. */
public class TextAttributes {
    public static final float DEFAULT_FONT_SIZE = 14;

    /**
     * NaN means unset, in which case getEffectiveFontSize falls back to DEFAULT_FONT_SIZE.
     */
    public float fontSize = Float.NaN;
    /** In pixels. */
    public float letterSpacing = Float.NaN;
    public float lineHeight = Float.NaN;
    public TextTransform textTransform = TextTransform.UNSET;

    private static float spToPixel(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }

    /** The font size in whole pixels, scaled by the user's font scale. */
    public int getEffectiveFontSize() {
        float size = Float.isNaN(fontSize) ? DEFAULT_FONT_SIZE : fontSize;
        // Rounded up, e.g. 14 sp at a scaled density of 3 gives 42.0 px, and 14 sp at 2.625 gives
        // 36.75, which rounds up to 37 px.
        return (int) Math.ceil(spToPixel(size));
    }

    /** Letter spacing in em of the effective font size, NaN when unset. */
    public float getEffectiveLetterSpacing() {
        // Example: 4 px of spacing over a 40 px font gives 0.1 em.
        return Float.isNaN(letterSpacing) ? Float.NaN : letterSpacing / getEffectiveFontSize();
    }

    /** Line height in pixels, NaN when unset. */
    public float getEffectiveLineHeight() {
        return Float.isNaN(lineHeight) ? Float.NaN : spToPixel(lineHeight);
    }

    public TextTransform getTextTransform() {
        return textTransform;
    }
}
