/*
 * A text label is described here as a mutable builder. Each setter stores its value and returns
 * this, and each getter returns it unchanged. The defaults in the field initializers give a usable
 * label even if only position and text are set: centered anchor, Typeface.DEFAULT, size 24, black
 * text on a transparent background. Nothing is validated, so null text, a null typeface or
 * negative sizes are kept as given.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Color;
import android.graphics.Typeface;

/** Describes a text label: position, text, font, colors, anchor, rotation, z-index, visibility and a user object. */
public class TextOptions extends OverlayOptions {
    /**
     * Position and text start null, and nothing here checks that they are set before use.
     */
    private LatLng position;
    private String text;
    private float zIndex;
    private boolean visible = true;
    /**
     * The anchor starts at (0.5, 0.5) and is only changed as a pair through anchor(x, y).
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private float rotate;
    /**
     * A non-null default typeface is set, but typeface(null) overwrites it with null.
     */
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * The default font size of 24 is twice the MarkerName default of 12.
     */
    private int fontSize = 24;
    private int fontColor = Color.BLACK;
    /**
     * The background is Color.TRANSPARENT unless set, so by default only the text itself is drawn.
     */
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * The object is an arbitrary reference held for the caller and not interpreted by this class.
     */
    private Object object;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TextOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TextOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Named with a set- prefix, unlike the other setters, but still returns this for chaining.
     */
    public TextOptions setObject(Object object) {
        this.object = object;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getRotate() {
        return rotate;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Object getObject() {
        return object;
    }
}
