// Stand-in for the React Native fork's Glide-based inline image span (obfuscated name kept as the callers
// use it). No image is loaded here: the span only takes its place in the text.
package com.facebook.react.views.text.glidesupport;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** The span of an image inside a text: it takes the image's width, and its height above the baseline. */
public class a_2 extends ReplacementSpan {
    private final int width;
    private final int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
