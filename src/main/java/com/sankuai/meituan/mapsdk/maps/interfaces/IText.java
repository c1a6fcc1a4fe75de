/*
 * Engine text-label contract: position, alignment, rotation, text, colors, font size and typeface,
 * plus an attached object, each with a getter and a setter.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Typeface;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/** A text label as an engine implements it. */
public interface IText extends IMapElement {
    void destroy();

    LatLng getPosition();

    void setPosition(LatLng position);

    float getAlignXValue();

    float getAlignYValue();

    /**
     * Sets both alignment values at once; they are read back one at a time through getAlignXValue
     * and getAlignYValue.
     */
    void setAlign(float alignX, float alignY);

    float getRotateAngle();

    void setRotateAngle(float angle);

    String getText();

    void setText(String text);

    int getBackgroundColor();

    void setBackgroundColor(int backgroundColor);

    int getFontColor();

    void setFontColor(int fontColor);

    int getFontSize();

    void setFontSize(int fontSize);

    Typeface getTypeface();

    void setTypeface(Typeface typeface);

    Object getObject();

    void setObject(Object object);
}
