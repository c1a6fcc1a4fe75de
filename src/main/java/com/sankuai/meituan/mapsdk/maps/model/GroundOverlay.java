/*
 * Wraps an engine ground overlay element and forwards its id, visibility, z-index and removal to
 * it. A null element is allowed: remove and the setters do nothing, and the getters return an
 * empty id, false visibility and a zero z-index, so callers need no null check of their own.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;

/** A ground overlay on the map; calls go to the engine's element. */
public class GroundOverlay {
    private final IGroundOverlay impl;

    public GroundOverlay(IGroundOverlay impl) {
        this.impl = impl;
    }

    public String getId() {
        return impl == null ? "" : impl.getId();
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
