/*
 * A polyline handle is wrapped here, and every call is forwarded to an IPolyline. With no wrapped
 * element the setters do nothing, getId returns an empty string, getPoints returns null, the
 * numeric getters return 0 and isVisible returns false.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;

import java.util.List;

/** A polyline on the map, handed out by the map; calls go to the engine's element. */
public class Polyline {
    /**
     * The element is set once in the constructor and never swapped.
     */
    private final IPolyline impl;

    public Polyline(IPolyline impl) {
        this.impl = impl;
    }

    public String getId() {
        return impl == null ? "" : impl.getId();
    }

    public List<LatLng> getPoints() {
        // With no element this returns null, not an empty list, so callers must null-check before
        // iterating.
        return impl == null ? null : impl.getPoints();
    }

    public int getColor() {
        return impl == null ? 0 : impl.getColor();
    }

    public float getWidth() {
        return impl == null ? 0 : impl.getWidth();
    }

    public void remove() {
        if (impl != null) {
            impl.remove();
        }
    }

    public void setVisible(boolean visible) {
        if (impl != null) {
            impl.setVisible(visible);
        }
    }

    public boolean isVisible() {
        // Short-circuit evaluation makes a missing element read as hidden.
        return impl != null && impl.isVisible();
    }

    public void setZIndex(float zIndex) {
        if (impl != null) {
            impl.setZIndex(zIndex);
        }
    }

    public float getZIndex() {
        return impl == null ? 0 : impl.getZIndex();
    }
}
