/*
 * Creates a ground overlay and binds its native object to the given engine inside the constructor,
 * so the object is ready on return. A behaviour listener keeps the map's overlay keeper in step:
 * removal takes the overlay out of the keeper, and an id change adds it again. z-index and
 * visibility live in fields and options and go to the engine by native calls; the getters read the
 * fields, and setters are ignored once the overlay is unavailable.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;

/** A ground overlay drawn by the native engine, made on an engine and kept by the map's overlay keeper. */
public class MTGroundOverlay extends MTOverlay<GroundOverlayOptions> implements IGroundOverlay {
    private float zIndex;
    private boolean visible;

    public MTGroundOverlay(long enginePtr, GroundOverlayOptions options, final BusinessOverlayKeeper keeper) {
        super(options);
        this.zIndex = options == null ? 0 : options.getZIndex();
        this.visible = options == null || options.isVisible();
        // Installed before initJNIInstance, so the keeper callbacks are in place before the native
        // object exists.
        setListener(new BehaviorListener() {
            @Override
            public void onRemoved() {
                // A null keeper turns both callbacks into no-ops.
                if (keeper != null) {
                    keeper.removeElement(MTGroundOverlay.this);
                }
            }

            @Override
            public void onIdChanged(String id) {
                if (keeper != null) {
                    // The overlay itself is passed; the new id is not handed to the keeper.
                    keeper.addElement(MTGroundOverlay.this);
                }
            }
        });
        // Null options give z-index 0 and visible true.
        initJNIInstance(enginePtr);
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
