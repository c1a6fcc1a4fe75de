/*
 * Collects the outline points of a polygon hole in the order they are added.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A hole cut out of a polygon, given by its outline points. */
public class HoleOptions extends OverlayOptions {
    private final List<LatLng> points = new ArrayList<>();

    public HoleOptions add(LatLng point) {
        // Null points are dropped, so the list never holds null.
        if (point != null) {
            points.add(point);
        }
        return this;
    }

    public HoleOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng p : list) {
                // Goes through add, so null elements inside the iterable are skipped as well.
                add(p);
            }
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
