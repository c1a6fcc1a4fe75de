/*
 * Holds border width, color, corner radius and a set of enabled edges for a RoundedBorderDrawable,
 * calling back into that owner when the color, width or radius changes.
 */
package com.sankuai.waimai.machpro.view.decoration;

import android.graphics.Color;

public class BorderDecoration {
    public RoundedBorderDrawable owner;
    public int borderWidth;
    public int color;
    public float radius;

    // 每条边占一个十六进制位：0x0001、0x0010、0x0100、0x1000
    public int edgeFlags;

    public BorderDecoration(RoundedBorderDrawable owner) {
        borderWidth = 1;
        color = Color.BLACK;
        // Starts with no edges enabled; enableEdge only sets bits, and nothing here clears them.
        edgeFlags = 0b0000;

        this.owner = owner;
    }

    public void enableEdge(int edge) {
        // Edge 0 enables all four nibbles, and 1 to 4 each set one nibble (edge 3 sets 0x0100);
        // any other value is ignored.
        if (edge == 0) {
            edgeFlags |= 0x1111;
        } else if (edge == 1) {
            edgeFlags |= 0b0001;
        } else if (edge == 2) {
            edgeFlags |= 0b0001 << 4;
        } else if (edge == 3) {
            edgeFlags |= 0b0001 << 8;
        } else if (edge == 4) {
            edgeFlags |= 0b0001 << 12;
        }
    }

    public void setColor(int color) {
        // Color and width changes go through updateBorderPaint, while a radius change goes through
        // invalidateBorder.
        this.color = color;
        owner.updateBorderPaint();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        owner.updateBorderPaint();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        owner.invalidateBorder();
    }

    public int getColor() {
        return color;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isEdge4Enabled() {
        return (edgeFlags & 0x1000) != 0;
    }

    public boolean isEdge1Enabled() {
        return (edgeFlags & 0x0001) != 0;
    }

    public boolean isEdge2Enabled() {
        return (edgeFlags & 0x0010) != 0;
    }

    public boolean isEdge3Enabled() {
        return (edgeFlags & 0x0100) != 0;
    }

    public boolean isAllEdgesEnabled() {
        // This exact comparison holds once all four edges are enabled, since enableEdge sets no
        // other bits.
        return edgeFlags == 0x1111;
    }
}
