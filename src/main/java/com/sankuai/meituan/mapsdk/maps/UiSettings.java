/*
 * Wraps an IUiSettings engine object and forwards every widget and gesture call to it unchanged.
 * impl may be null: setters then do nothing and getters return false or 0. No value is cached
 * here, so a getter always reports what the engine holds, not what was last passed in.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;

/** The widgets and gesture switches of a map; every call goes to the engine (none: calls do nothing). */
public class UiSettings {
    /**
     * Fixed at construction; null is allowed, and every method checks for it.
     */
    private final IUiSettings impl;

    public UiSettings(IUiSettings impl) {
        this.impl = impl;
    }

    /**
     * Gives access to engine calls not wrapped here; it returns null when the object was built
     * without an engine.
     */
    public IUiSettings getImpl() {
        return impl;
    }

    public void reloadWidget() {
        // The same null check guards every method below, so a missing engine never throws here.
        if (impl != null) {
            impl.reloadWidget();
        }
    }

    public void setLogoEnabled(boolean enabled) {
        if (impl != null) {
            impl.setLogoEnabled(enabled);
        }
    }

    public boolean isLogoEnabled() {
        // Without an engine this is false, so callers cannot tell "disabled" from "no engine".
        return impl == null ? false : impl.isLogoEnabled();
    }

    public void setLogoPosition(int gravity) {
        if (impl != null) {
            impl.setLogoPosition(gravity);
        }
    }

    /**
     * One call sets the gravity and all four margins together, unlike setLogoPosition, which
     * passes only the gravity.
     */
    public void setLogoPositionWithMargin(int gravity, int left, int top, int right, int bottom) {
        if (impl != null) {
            impl.setLogoPositionWithMargin(gravity, left, top, right, bottom);
        }
    }

    /**
     * Returns 0 without an engine, a value callers cannot tell apart from a gravity the engine
     * itself reports as 0.
     */
    public int getLogoPosition() {
        return impl == null ? 0 : impl.getLogoPosition();
    }

    /**
     * Same argument shape as setLogoPositionWithMargin, but sent to a separate engine call.
     */
    public void setLogoScalePosition(int gravity, int left, int top, int right, int bottom) {
        if (impl != null) {
            impl.setLogoScalePosition(gravity, left, top, right, bottom);
        }
    }

    /**
     * Forwarded as its own call; it does not go through setLogoEnabled here.
     */
    public void hideLogo() {
        if (impl != null) {
            impl.hideLogo();
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        if (impl != null) {
            impl.setScaleControlsEnabled(enabled);
        }
    }

    public boolean isScaleControlsEnabled() {
        return impl == null ? false : impl.isScaleControlsEnabled();
    }

    public void setScaleViewPosition(int gravity) {
        if (impl != null) {
            impl.setScaleViewPosition(gravity);
        }
    }

    public void setScaleTextAlignment(int alignment) {
        if (impl != null) {
            impl.setScaleTextAlignment(alignment);
        }
    }

    /**
     * This class has no matching setter named setScaleByMapCenter; the value comes only from the
     * engine.
     */
    public boolean isScaleByMapCenter() {
        return impl == null ? false : impl.isScaleByMapCenter();
    }

    /**
     * Sent as a single engine call; how it affects the separate zoom, scroll, rotate and tilt
     * flags is up to the engine.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (impl != null) {
            impl.setAllGesturesEnabled(enabled);
        }
    }

    public boolean isAllGesturesEnabled() {
        return impl == null ? false : impl.isAllGesturesEnabled();
    }

    public void setCompassEnabled(boolean enabled) {
        if (impl != null) {
            impl.setCompassEnabled(enabled);
        }
    }

    public boolean isCompassEnabled() {
        return impl == null ? false : impl.isCompassEnabled();
    }

    /**
     * Margins are passed in left, top, right, bottom order, as for the indoor and zoom controls.
     */
    public void setCompassMargins(int left, int top, int right, int bottom) {
        if (impl != null) {
            impl.setCompassMargins(left, top, right, bottom);
        }
    }

    public void setCompassPosition(int gravity) {
        if (impl != null) {
            impl.setCompassPosition(gravity);
        }
    }

    /**
     * Only forwarded; whether isScaleByMapCenter reflects it depends on the engine.
     */
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (impl != null) {
            impl.setGestureScaleByMapCenter(enabled);
        }
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if (impl != null) {
            impl.setZoomGesturesEnabled(enabled);
        }
    }

    public boolean isZoomGesturesEnabled() {
        return impl == null ? false : impl.isZoomGesturesEnabled();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (impl != null) {
            impl.setScrollGesturesEnabled(enabled);
        }
    }

    public boolean isScrollGesturesEnabled() {
        return impl == null ? false : impl.isScrollGesturesEnabled();
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (impl != null) {
            impl.setRotateGesturesEnabled(enabled);
        }
    }

    public boolean isRotateGesturesEnabled() {
        return impl == null ? false : impl.isRotateGesturesEnabled();
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (impl != null) {
            impl.setTiltGesturesEnabled(enabled);
        }
    }

    public boolean isTiltGesturesEnabled() {
        return impl == null ? false : impl.isTiltGesturesEnabled();
    }

    /**
     * Forwarded like the gesture switches; false is reported when there is no engine.
     */
    public void setInertiaScaleEnabled(boolean enabled) {
        if (impl != null) {
            impl.setInertiaScaleEnabled(enabled);
        }
    }

    public boolean isInertiaScaleEnabled() {
        return impl == null ? false : impl.isInertiaScaleEnabled();
    }

    public boolean isIndoorControlsEnabled() {
        return impl == null ? false : impl.isIndoorControlsEnabled();
    }

    public void setIndoorControlsEnabled(boolean enabled) {
        if (impl != null) {
            impl.setIndoorControlsEnabled(enabled);
        }
    }

    public void setIndoorControlsMargins(int left, int top, int right, int bottom) {
        if (impl != null) {
            impl.setIndoorControlsMargins(left, top, right, bottom);
        }
    }

    /**
     * The position value is passed through as given; no range is checked here.
     */
    public void setIndoorControlsPosition(int pos) {
        if (impl != null) {
            impl.setIndoorControlsPosition(pos);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (impl != null) {
            impl.setZoomControlsEnabled(enabled);
        }
    }

    public boolean isZoomControlsEnabled() {
        return impl == null ? false : impl.isZoomControlsEnabled();
    }

    /**
     * The offsets go to the engine unchanged, with no check for negative values.
     */
    public void setZoomControlsMargins(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        if (impl != null) {
            impl.setZoomControlsMargins(leftOffset, topOffset, rightOffset, bottomOffset);
        }
    }

    public void setZoomPosition(int position) {
        if (impl != null) {
            impl.setZoomPosition(position);
        }
    }

    /**
     * Returns 0 without an engine, as getLogoPosition does.
     */
    public int getZoomPosition() {
        return impl == null ? 0 : impl.getZoomPosition();
    }
}

