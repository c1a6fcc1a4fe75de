/*
 * Draws an icon element as a filled circle sized to the smaller side of the view. setType and
 * setColor parse their strings, fall back to null on bad input and invalidate so that onDraw
 * repaints. The fill comes from getIconColor, which prefers an explicit color, then the type's
 * default, then transparent.
 */
package com.meituan.msc.mmpviews.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

/** The view of an icon element: the icon of its type, drawn in its color (or the type's own). */
public class MSCIconView extends View {
    /** The icon types; a type attribute names one of these. */
    public enum IconType {
        success("#09BB07"),
        success_no_circle("#09BB07"),
        info("#10AEFF"),
        warn("#F76260"),
        waiting("#10AEFF"),
        cancel("#F43530"),
        download("#09BB07"),
        search("#B2B2B2"),
        clear("#B2B2B2");

        /**
         * Parsed once per constant, when the enum class loads, from the hex strings above.
         */
        final int defaultColor;

        IconType(String defaultColor) {
            this.defaultColor = Color.parseColor(defaultColor);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconType type;
    private Integer color;

    public MSCIconView(Context context) {
        super(context);
    }

    /** An unknown type draws nothing. */
    public void setType(String type) {
        try {
            // valueOf matches the constant name exactly, so "Success" or "success-no-circle"
            // counts as unknown.
            this.type = TextUtils.isEmpty(type) ? null : IconType.valueOf(type);
        } catch (IllegalArgumentException e) {
            this.type = null;
        }
        invalidate();
    }

    /** "" or a bad color gives the type's own color. */
    public void setColor(String color) {
        try {
            this.color = TextUtils.isEmpty(color) ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            this.color = null;
        }
        invalidate();
    }

    public int getIconColor() {
        return color != null ? color : type != null ? type.defaultColor : Color.TRANSPARENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no type nothing is drawn, even when a color is set.
        if (type == null) {
            return;
        }
        paint.setColor(getIconColor());
        // Example: a 40x24 view gets a circle of radius 12 centred at (20, 12).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
