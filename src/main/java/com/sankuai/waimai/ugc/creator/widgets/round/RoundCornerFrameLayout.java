/*
 * Rounds a FrameLayout's corners and strokes an optional border by handing every attribute and
 * setter to a shared RoundCornerHelper. Each constructor builds the helper before reading
 * attributes, and draw() paints the border over content and children.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundCornerFrameLayout extends FrameLayout {

    public RoundCornerHelper helper;

    public RoundCornerFrameLayout(Context context) {
        super(context);
        helper = new RoundCornerHelper(this);
        initAttrs(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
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
        // Runs after super.draw so the border sits on top of the children rather than being
        // covered by them.
        helper.drawBorder(canvas);
    }
}
