/*
 * A plain View clipped to rounded corners that can draw a border, all delegated to a
 * RoundCornerHelper. With only the context constructor, values arrive through the setters.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerView extends View {

    public RoundCornerHelper helper;

    public RoundCornerView(Context context) {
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

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painted after super.draw so the border covers any background.
        helper.drawBorder(canvas);
    }

}
