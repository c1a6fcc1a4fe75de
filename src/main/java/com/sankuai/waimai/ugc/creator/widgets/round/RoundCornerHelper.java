/*
 * Clips one host view to a rounded rectangle through its outline and strokes a matching border,
 * holding the radius, border and ratio values. readAttributes must run first, since it installs
 * the outline provider and creates the paint that drawBorder uses; each setter then refreshes the
 * outline and redraws.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.rentenia.android.sellermp.R;

/**
 * Util class for implementing custom cornered views.
 */
public class RoundCornerHelper {

    public float ratio;
    public float cornerRadius;
    public int borderColor;
    public int borderWidth;
    public View view;
    public Paint borderPaint;

    public RoundCornerHelper(View view) {
        this.view = view;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.borderColor, R.attr.borderWidth, R.attr.cornerRadius, R.attr.ratio});
        // Indices follow the order of the requested attribute array: 0 borderColor, 1 borderWidth,
        // 2 cornerRadius, 3 ratio. Each defaults to 0, which means square corners, no border and
        // no ratio-driven height.
        cornerRadius = typedArray.getDimension(2, 0);
        borderColor = typedArray.getColor(0, 0);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);
        ratio = typedArray.getFloat(3, 0);
        typedArray.recycle();

        // Without this the view may skip its own draw pass, and the host's draw() override would
        // never paint the border.
        view.setWillNotDraw(false);
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads cornerRadius each time the outline is computed, which is why every setter
                // calls invalidateOutline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void drawBorder(Canvas canvas) {
        if (hasBorder()) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // The stroke straddles the path, so insetting by half the width keeps it inside the
            // view: width 4 draws from 2 to width minus 2.
            float strokeLength = borderWidth * 0.5f;
            RectF rect = new RectF(strokeLength, strokeLength, view.getWidth() - strokeLength, view.getHeight() - strokeLength);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        view.invalidateOutline();
        view.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        view.invalidateOutline();
        view.invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        view.invalidateOutline();
        view.invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        view.invalidateOutline();
        view.invalidate();
    }

    public final boolean hasBorder() {
        // A zero color is fully transparent, so either value being zero leaves nothing visible.
        return borderWidth != 0 && borderColor != 0;
    }

}
