/*
 * Implemented by a view's style delegate, which a view exposes through RecceCommonStyleSetter.
 * Border radius has both an all-corner form and a per-position form. Border colour takes a boxed
 * Integer, so callers may pass null.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.support.annotation.Nullable;

/**
 * Applies a view's background and border style props (colour, radius, width, line style).
 * Positions index the Spacing edges (all, left, top, right, bottom, start, end); sizes are in dp.
 */
public interface ICommonViewStyle {
    void setBackgroundColor(int backgroundColor);

    void setBorderRadius(float borderRadius);

    void setBorderRadius(float borderRadius, int position);

    void setBorderWidth(int position, float width);

    void setBorderColor(int position, Integer color);

    void setBorderStyle(@Nullable String style);
}
