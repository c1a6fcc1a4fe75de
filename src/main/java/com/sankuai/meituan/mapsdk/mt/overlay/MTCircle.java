/*
 * Holds a circle's z-index and visibility in fields and in its options and passes every change on
 * to the engine natively. The getters never query the engine; they return the cached fields.
 * Setters return early when the overlay is unavailable, leaving field, options and engine
 * unchanged.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;

/** A circle drawn by the native engine; Java keeps its options, the engine draws it. */
public class MTCircle extends MTOverlay<CircleOptions> implements IMTCircle {
    private float zIndex;
    private boolean visible;

    public MTCircle(CircleOptions options) {
        super(options);
        this.zIndex = options == null ? 0 : options.getZIndex();
        // Null options start the circle at z-index 0 and visible.
        this.visible = options == null || options.isVisible();
    }

    @Override
    public void setZIndex(float zIndex) {
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        getOptions().zIndex(zIndex);
        nativeSetZIndex(zIndex);
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setVisible(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        this.visible = visible;
        getOptions().visible(visible);
        nativeSetVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    private native void nativeSetZIndex(float zIndex);

    private native void nativeSetVisible(boolean visible);
}
