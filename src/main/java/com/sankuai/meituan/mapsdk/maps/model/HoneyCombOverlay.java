/*
 * Wraps another Overlay and forwards every interface call to it unchanged, so visibility, z-index,
 * level, alpha, removal and honeycomb queries all act on the wrapped overlay. The wrapper keeps no
 * state of its own beyond that reference.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.Overlay;

public class HoneyCombOverlay implements Overlay {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9032750016884861802L);
    }

    /**
     * Set once in the constructor and never replaced. If it is null, every forwarding method
     * throws NullPointerException.
     */
    public final Overlay overlay;

    public HoneyCombOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public String getId() {
        return overlay.getId();
    }

    @Override
    public void remove() {
        this.overlay.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        this.overlay.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return this.overlay.isVisible();
    }

    @Override
    public float getZIndex() {
        return this.overlay.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        this.overlay.setZIndex(zIndex);
    }

    @Override
    public void setLevel(int level) {
        this.overlay.setLevel(level);
    }

    @Override
    public void setAlpha(float alpha) {
        this.overlay.setAlpha(alpha);
    }

    /**
     * Returns the wrapped overlay itself as an IMapElement, so callers reach the underlying
     * element rather than this wrapper.
     */
    public IMapElement getMapElement() {
        return this.overlay;
    }

    @Override
    public HoneyCombUnit getUnit(LatLng latLng) {
        // The cell returned for a position comes entirely from the wrapped overlay.
        return this.overlay.getUnit(latLng);
    }

    @Override
    public void updateHoneyCombOverlay(HoneyCombOverlayOptions options) {
        this.overlay.updateHoneyCombOverlay(options);
    }
}
