/*
 * Keeps a polyline's options as its Java state: points, colour and width are read from them,
 * returning null or 0 when options are null, and getOptions(Context) ignores the context. z-index
 * and visibility are cached in fields, written to options and sent to the engine. Display part and
 * text visibility go only to the engine. Every setter is skipped while the overlay is unavailable.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.List;

/** A polyline drawn by the native engine; Java keeps its options, the engine draws it. */
public class MTPolyline extends MTOverlay<PolylineOptions> implements IMTPolyline {
    private float zIndex;
    private boolean visible;

    public MTPolyline(PolylineOptions options) {
        super(options);
        this.zIndex = options == null ? 0 : options.getZIndex();
        // Null options give z-index 0 and visible true.
        this.visible = options == null || options.isVisible();
    }

    @Override
    public PolylineOptions getOptions(Context context) {
        return getOptions();
    }

    @Override
    public List<LatLng> getPoints() {
        return getOptions() == null ? null : getOptions().getPoints();
    }

    @Override
    public int getColor() {
        return getOptions() == null ? 0 : getOptions().getColor();
    }

    @Override
    public float getWidth() {
        return getOptions() == null ? 0 : getOptions().getWidth();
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

    /** Shows the part [0, part] of the line (the whole line at 1), from its end when reversed. */
    public void setDisplayPart(float part, boolean reverse) {
        if (isUnavailable()) {
            return;
        }
        // The part is clamped to [0, 1] before the engine sees it: 1.5 becomes 1, -0.2 becomes 0,
        // 0.4 passes unchanged.
        nativeSetDisplayPart(Math.max(0f, Math.min(1f, part)), reverse);
    }

    public void setTextVisibility(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        // Not cached in a field or the options, so no getter can report it back.
        nativeSetTextVisibility(visible);
    }

    private native void nativeSetZIndex(float zIndex);

    private native void nativeSetVisible(boolean visible);

    private native void nativeSetDisplayPart(float part, boolean reverse);

    private native void nativeSetTextVisibility(boolean visible);
}
