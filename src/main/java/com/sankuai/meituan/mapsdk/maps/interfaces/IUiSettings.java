/*
 * Engine contract for map widgets and gesture switches, where each feature is a setter paired with
 * an is- or get- query. Positions take int gravity or position codes. Several setters also take
 * left, top, right and bottom margins.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Map widgets (logo, scale, compass, zoom and indoor controls) and gesture switches as an engine implements them. */
public interface IUiSettings {
    void reloadWidget();

    void setLogoEnabled(boolean enabled);

    boolean isLogoEnabled();

    void setLogoPosition(int gravity);

    void setLogoPositionWithMargin(int gravity, int left, int top, int right, int bottom);

    int getLogoPosition();

    void setLogoScalePosition(int gravity, int left, int top, int right, int bottom);

    void hideLogo();

    void setScaleControlsEnabled(boolean enabled);

    boolean isScaleControlsEnabled();

    void setScaleViewPosition(int gravity);

    void setScaleTextAlignment(int alignment);

    boolean isScaleByMapCenter();

    /**
     * Master switch declared beside the per-gesture switches for zoom, scroll, rotate and tilt;
     * isAllGesturesEnabled reads it back.
     */
    void setAllGesturesEnabled(boolean enabled);

    boolean isAllGesturesEnabled();

    void setCompassEnabled(boolean enabled);

    boolean isCompassEnabled();

    void setCompassMargins(int left, int top, int right, int bottom);

    void setCompassPosition(int gravity);

    /**
     * Read back through isScaleByMapCenter, so the setter and the getter have different names.
     */
    void setGestureScaleByMapCenter(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    boolean isZoomGesturesEnabled();

    void setScrollGesturesEnabled(boolean enabled);

    boolean isScrollGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled);

    boolean isRotateGesturesEnabled();

    void setTiltGesturesEnabled(boolean enabled);

    boolean isTiltGesturesEnabled();

    void setInertiaScaleEnabled(boolean enabled);

    boolean isInertiaScaleEnabled();

    boolean isIndoorControlsEnabled();

    void setIndoorControlsEnabled(boolean enabled);

    void setIndoorControlsMargins(int left, int top, int right, int bottom);

    void setIndoorControlsPosition(int pos);

    void setZoomControlsEnabled(boolean enabled);

    boolean isZoomControlsEnabled();

    void setZoomControlsMargins(int leftOffset, int topOffset, int rightOffset, int bottomOffset);

    /**
     * setZoomPosition and getZoomPosition share one int code for where the zoom control sits.
     */
    void setZoomPosition(int position);

    int getZoomPosition();
}
