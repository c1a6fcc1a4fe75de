/*
 * Sits between the map's marker selection events and an optional outer listener: on each select or
 * deselect it first has the marker's element update its own state when that element is selectable,
 * then forwards the same marker, even a null one, to the listener.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.annotations.MarkerElement;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerSelectDelegate implements MTMap.OnMarkerSelectChangeListener {

    public MTMap.OnMarkerSelectChangeListener listener;

    @Override
    public void onDeselected(Marker marker) {
        if (marker != null) {
            // The cast requires getMapElement to return a MarkerElement or null; any other element
            // type throws ClassCastException here before the listener is called.
            MarkerElement markerElement = (MarkerElement) marker.getMapElement();
            if (markerElement != null && markerElement.isSelectable()) {
                markerElement.handleDeselected();
            }
        }

        if (listener != null) {
            listener.onDeselected(marker);
        }
    }

    @Override
    public void onSelected(Marker marker) {
        if (marker != null) {
            MarkerElement markerElement = (MarkerElement) marker.getMapElement();
            if (markerElement != null && markerElement.isSelectable()) {
                markerElement.handleSelected();
            }
        }

        if (listener != null) {
            listener.onSelected(marker);
        }
    }

    public void setListener(MTMap.OnMarkerSelectChangeListener listener) {
        this.listener = listener;
    }
}
