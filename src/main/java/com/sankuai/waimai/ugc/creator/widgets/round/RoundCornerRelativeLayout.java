/*
 * Rounds a RelativeLayout's corners and border through a RoundCornerHelper and, when the helper's
 * ratio is positive, makes its height follow its width. It has no setRatio of its own, so the
 * ratio comes from the XML attribute or from the public helper.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundCornerRelativeLayout extends RelativeLayout {

    public RoundCornerHelper helper;

    public RoundCornerRelativeLayout(Context context) {
        super(context);
        helper = new RoundCornerHelper(this);
        initAttrs(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundCornerHelper(this);
        initAttrs(context, attrs);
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

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the children so the border stays on top.
        helper.drawBorder(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring again under exact specs makes RelativeLayout lay out its children inside the
        // derived height.
        if (helper.ratio > 0) {
            // Height follows the measured width divided by the configured ratio.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            // An exact width of 360 with ratio 2 gives height 180; an unspecified width yields 0
            // and so height 0.
            int height = (int) (width / helper.ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
