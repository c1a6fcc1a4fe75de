/*
 * Configures one GradientDrawable through chained calls and then sets it as a view's background.
 * Each setter changes the same drawable field and returns the builder, so calls can be chained
 * after create() and finished with applyTo.
 */
package com.sankuai.android.share.common.util;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;

public class GradientDrawableBuilder {

    public GradientDrawable drawable;

    public GradientDrawableBuilder() {
        drawable = new GradientDrawable();
    }

    public static GradientDrawableBuilder create() {
        return new GradientDrawableBuilder();
    }

    /**
     * A null view is ignored; the drawable is assigned as is, so applying one builder to two views
     * gives both the same instance.
     */
    public void applyTo(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }

    public GradientDrawableBuilder cornerRadius(float corners) {
        drawable.setCornerRadius(corners);
        return this;
    }

    public GradientDrawableBuilder solidColor(@ColorInt int colorInt) {
        drawable.setColor(colorInt);
        return this;
    }

    public GradientDrawableBuilder leftRightColors(@ColorInt int left, @ColorInt int right) {
        return gradientColors(GradientDrawable.Orientation.LEFT_RIGHT, left, right);
    }

    public GradientDrawableBuilder gradientColors(GradientDrawable.Orientation orientation, @ColorInt int start, @ColorInt int end) {
        return orientationColors(orientation, start, end);
    }

    /**
     * The varargs array goes straight to setColors, so the colors spread along the given
     * orientation; leftRightColors and gradientColors both end here with two colors.
     */
    public GradientDrawableBuilder orientationColors(GradientDrawable.Orientation orientation, @ColorInt int ...colors) {
        drawable.setOrientation(orientation);
        drawable.setColors(colors);
        return this;
    }

}
