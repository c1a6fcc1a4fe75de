/*
 * Rounds an AppCompatImageView's corners and border through a RoundCornerHelper and, when ratio is
 * positive, sets its height from its width. Only the attribute-less constructor exists, so values
 * come from the setters.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class RoundCornerImageView extends android.support.v7.widget.AppCompatImageView {

    public RoundCornerHelper helper;

    public RoundCornerImageView(Context context) {
        super(context);
        helper = new RoundCornerHelper(this);
        initAttrs(context, null);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        helper.readAttributes(context, attrs);
    }

    public void setBorderColor(int color) {
        helper.setBorderColor(color);
    }

    public void setBorderWidth(int borderWidth) {
        helper.setBorderWidth(borderWidth);
    }

    public void setCornerRadius(float cornerRadius) {
        helper.setCornerRadius(cornerRadius);
    }

    public void setRatio(float ratio) {
        helper.setRatio(ratio);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        helper.drawBorder(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or less keeps the normal measurement.
        if (helper.ratio > 0) {
            // Height follows the measured width divided by the configured ratio.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            // getDefaultSize yields the spec size for exact or at-most specs and 0 for unspecified
            // ones, so this is the width the height derives from.
            int width = getMeasuredWidth();
            // Truncates toward zero: width 300 with ratio 1.5 gives height 200, and both are then
            // passed on as exact specs.
            int height = (int) (width / helper.ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
