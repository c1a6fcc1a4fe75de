/*
 * Takes up a width-by-height box in the text flow for the view with the given tag. Its draw method
 * is empty, so the text layout only reserves space and the view itself must be drawn elsewhere.
 */
package com.meituan.msc.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Keeps the place of an inline view (by its tag) inside the text, at the view's size. */
public class InlineViewPlaceholderSpan extends ReplacementSpan {
    private final int reactTag;
    private final int width;
    private final int height;

    public InlineViewPlaceholderSpan(int reactTag, int width, int height) {
        this.reactTag = reactTag;
        this.width = width;
        this.height = height;
    }

    public int getReactTag() {
        return reactTag;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The placeholder takes the view's height above the baseline, so the line is tall enough for it.
        if (fm != null) {
            // Example: a height of 40 sets ascent and top to -40 and descent and bottom to 0, so
            // the box sits entirely on the baseline.
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        // The returned width is the advance the span takes along the line.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
