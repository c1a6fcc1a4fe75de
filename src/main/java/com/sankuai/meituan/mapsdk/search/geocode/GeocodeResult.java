/*
 * Wraps the parsed points and raw answer text of a geocoding search; a null list becomes an empty
 * one, so getPoints never returns null.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

/** The points found for an address, best first. */
public class GeocodeResult {
    private final List<LatLngPoint> points;
    private final String json;

    public GeocodeResult(List<LatLngPoint> points, String json) {
        this.points = points == null ? new ArrayList<LatLngPoint>() : points;
        this.json = json;
    }

    public List<LatLngPoint> getPoints() {
        return points;
    }

    public String getJson() {
        return json;
    }
}
