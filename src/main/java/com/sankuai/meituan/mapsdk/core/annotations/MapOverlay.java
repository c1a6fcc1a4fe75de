/*
 * Declares overlay operations for info windows, removal, selection and z-index ordering.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

public interface MapOverlay {
    void hideInfoWindow();

    void remove();

    void select();

    void deselect();

    void setZIndex(float zIndex);

    boolean showInfoWindow();
}
