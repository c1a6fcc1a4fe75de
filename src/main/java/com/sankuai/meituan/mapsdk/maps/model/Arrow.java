/*
 * Thin handle over an engine IArrow. With a null implementation every setter is skipped, and the
 * getters fall back to an empty id, invisible, and z-index 0.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;

/** An arrow line on the map, handed out by MTMap; calls go to the engine's element. */
public class Arrow {
    private final IArrow impl;

    public Arrow(IArrow impl) {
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

    /**
     * Stays false whenever there is no implementation, even after setVisible(true).
     */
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
