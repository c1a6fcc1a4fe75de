/*
 * Builds a rounded-rectangle path once at construction and, when the background parses as a
 * colour, an anti-aliased paint. draw fills the path only when that paint exists.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.sankuai.waimai.mach.model.value.StyleValue;

/**
 * Paints a node's background inside its rounded outline; a background that is not a colour paints nothing.
 */
public class ImageShadowPainter implements ShadowPainter {
    public Paint paint;
    public Path path;
    public String biz;

    public ImageShadowPainter(StyleValue background, int width, int height, float[] radius) {
        this(background, width, height, radius, "");
    }

    public ImageShadowPainter(StyleValue background, int width, int height, float[] radius, String biz) {
        this.biz = biz;
        path = new Path();
        // radius goes to Path.addRoundRect, which takes eight values: an x and a y radius for each
        // corner, clockwise from top-left.
        path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
        if (background != null && background.value != null) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Surrounding
                // spaces are trimmed first, and any text it rejects leaves paint null.
                int color = Color.parseColor(background.value.trim());
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
            } catch (IllegalArgumentException ignored) {
                paint = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint != null) {
            canvas.drawPath(path, paint);
        }
    }
}
