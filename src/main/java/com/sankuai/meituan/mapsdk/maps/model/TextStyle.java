/*
 * Base text style with bold, color and size. Each setter returns this for chaining.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.support.annotation.ColorInt;

public class TextStyle {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(988702670383841292L);
    }

    public boolean bold = false;
    public int color;
    @ColorInt
    public int size;

    /**
     * The setters return TextStyle, so a subclass chain loses its own type after calling one of
     * them.
     */
    public TextStyle bold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextStyle color(int color) {
        this.color = color;
        return this;
    }

    public TextStyle size(int size) {
        this.size = size;
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }
}
