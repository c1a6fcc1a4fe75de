/*
 * A map text label is wrapped here, and every getter and setter is forwarded to an IText. Without
 * a wrapped element, setters do nothing and getters return defaults: null for id, position, text,
 * typeface and object; 0 for z-index, alignment, rotation, colors and font size; and false for
 * visibility. getImpl exposes the wrapped element itself, so callers can reach it directly.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Typeface;
import com.sankuai.meituan.mapsdk.maps.interfaces.IText;

/** A text label on the map; every call goes to the engine's element (none: calls do nothing). */
public class Text {
    /**
     * The element is final, so this handle never switches to another label.
     */
    private final IText impl;

    public Text(IText impl) {
        this.impl = impl;
    }

    /**
     * May return null, and callers using it give up the null guards the other methods provide.
     */
    public IText getImpl() {
        return impl;
    }

    /**
     * Both remove and destroy are forwarded separately, and this class defines no order or link
     * between them.
     */
    public void remove() {
        if (impl != null) {
            impl.remove();
        }
    }

    public void destroy() {
        if (impl != null) {
            impl.destroy();
        }
    }

    public String getId() {
        // Returns null, not an empty string, when there is no element; Polygon and Polyline return
        // an empty string in the same case.
        return impl == null ? null : impl.getId();
    }

    public LatLng getPosition() {
        return impl == null ? null : impl.getPosition();
    }

    public void setPosition(LatLng position) {
        if (impl != null) {
            impl.setPosition(position);
        }
    }

    public float getZIndex() {
        return impl == null ? 0f : impl.getZIndex();
    }

    public void setZIndex(float zIndex) {
        if (impl != null) {
            impl.setZIndex(zIndex);
        }
    }

    public boolean isVisible() {
        return impl == null ? false : impl.isVisible();
    }

    public void setVisible(boolean visible) {
        if (impl != null) {
            impl.setVisible(visible);
        }
    }

    /**
     * With no element, alignment reads as (0, 0), which differs from the default text anchor of
     * (0.5, 0.5) in TextOptions.
     */
    public float getAlignXValue() {
        return impl == null ? 0f : impl.getAlignXValue();
    }

    public float getAlignYValue() {
        return impl == null ? 0f : impl.getAlignYValue();
    }

    /**
     * Sets both alignment values in one forwarded call.
     */
    public void setAlign(float alignX, float alignY) {
        if (impl != null) {
            impl.setAlign(alignX, alignY);
        }
    }

    public float getRotateAngle() {
        return impl == null ? 0f : impl.getRotateAngle();
    }

    public void setRotateAngle(float angle) {
        if (impl != null) {
            impl.setRotateAngle(angle);
        }
    }

    public String getText() {
        return impl == null ? null : impl.getText();
    }

    public void setText(String text) {
        if (impl != null) {
            impl.setText(text);
        }
    }

    public int getBackgroundColor() {
        return impl == null ? 0 : impl.getBackgroundColor();
    }

    public void setBackgroundColor(int backgroundColor) {
        if (impl != null) {
            impl.setBackgroundColor(backgroundColor);
        }
    }

    public int getFontColor() {
        return impl == null ? 0 : impl.getFontColor();
    }

    public void setFontColor(int fontColor) {
        if (impl != null) {
            impl.setFontColor(fontColor);
        }
    }

    public int getFontSize() {
        return impl == null ? 0 : impl.getFontSize();
    }

    public void setFontSize(int fontSize) {
        if (impl != null) {
            impl.setFontSize(fontSize);
        }
    }

    public Typeface getTypeface() {
        return impl == null ? null : impl.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        if (impl != null) {
            impl.setTypeface(typeface);
        }
    }

    /**
     * The user object is passed through the wrapped element, not held in this wrapper.
     */
    public Object getObject() {
        return impl == null ? null : impl.getObject();
    }

    public void setObject(Object object) {
        if (impl != null) {
            impl.setObject(object);
        }
    }
}

