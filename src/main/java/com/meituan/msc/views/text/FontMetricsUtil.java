/*
 * Turns a laid-out Layout into an array with one map per line for the script side. The cap height
 * and x height come from the bounds of "T" and "x" measured with a copy of the paint, so the
 * caller's paint is left unchanged. These two heights are the same for every line. Each line's
 * position, size, ascent, descent and baseline are read from the Layout and divided by the screen
 * density to convert pixels to dp.
 */
package com.meituan.msc.views.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;

/** The metrics of each laid-out line of a text, in dp, for the page's onTextLayout event. */
public class FontMetricsUtil {
    private static final String CAP_HEIGHT_MEASUREMENT_TEXT = "T";
    private static final String X_HEIGHT_MEASUREMENT_TEXT = "x";
    private static final float AMPLIFICATION_FACTOR = 100;

    public static WritableArray getFontMetrics(CharSequence text, Layout layout, TextPaint paint, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WritableArray lines = Arguments.createArray();
        // Cap and x heights are measured at an enlarged size, then scaled back, for precision.
        TextPaint paintCopy = new TextPaint(paint);
        // Only the copy is enlarged; the paint used for drawing keeps its size.
        paintCopy.setTextSize(paintCopy.getTextSize() * AMPLIFICATION_FACTOR);
        Rect capHeightBounds = new Rect();
        paintCopy.getTextBounds(CAP_HEIGHT_MEASUREMENT_TEXT, 0, CAP_HEIGHT_MEASUREMENT_TEXT.length(), capHeightBounds);
        // Example: at 14 px the copy measures at 1400 px; a "T" 1000 px tall gives 1000 / 100 = 10
        // px, which becomes 5 dp at density 2.
        double capHeight = capHeightBounds.height() / AMPLIFICATION_FACTOR / dm.density;
        Rect xHeightBounds = new Rect();
        paintCopy.getTextBounds(X_HEIGHT_MEASUREMENT_TEXT, 0, X_HEIGHT_MEASUREMENT_TEXT.length(), xHeightBounds);
        double xHeight = xHeightBounds.height() / AMPLIFICATION_FACTOR / dm.density;
        // An empty Layout still reports its line count; when it reports zero lines, the array is
        // empty.
        for (int i = 0; i < layout.getLineCount(); i++) {
            Rect bounds = new Rect();
            layout.getLineBounds(i, bounds);
            WritableMap line = Arguments.createMap();
            line.putDouble("x", layout.getLineLeft(i) / dm.density);
            line.putDouble("y", bounds.top / dm.density);
            line.putDouble("width", layout.getLineWidth(i) / dm.density);
            line.putDouble("height", bounds.height() / dm.density);
            line.putDouble("descender", layout.getLineDescent(i) / dm.density);
            // Android returns the ascent as a negative offset above the baseline, so it is negated
            // to give a positive height.
            line.putDouble("ascender", -layout.getLineAscent(i) / dm.density);
            line.putDouble("baseline", layout.getLineBaseline(i) / dm.density);
            line.putDouble("capHeight", capHeight);
            line.putDouble("xHeight", xHeight);
            // The line's substring spans from getLineStart to getLineEnd and so can end with the
            // newline that breaks the line.
            line.putString("text", text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString());
            lines.pushMap(line);
        }
        return lines;
    }
}
