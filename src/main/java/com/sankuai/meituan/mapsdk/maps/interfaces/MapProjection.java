/*
 * Converts among geographic coordinates, projected meters and screen points, reports the visible
 * region, and fits a camera position to geographic bounds.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public interface MapProjection {
    
	PointD toProjectedMetersForLatLng(LatLng latLng);

	LatLng fromProjectedMeters(PointD p);

	Point toScreenLocation(LatLng latlng);

	LatLng fromScreenLocation(Point point);

	/**
	 * Batch form that converts each coordinate against the given camera position and rotation
	 * array, rather than a single point.
	 */
	Point[] toScreenLocations(LatLng[] latlngs, CameraPosition cameraPosition,
			float[] rotation);

	LatLng[] fromScreenLocations(Point[] point,
			CameraPosition cameraPosition, float[] rotation);

	VisibleRegion getVisibleRegion();

	/**
	 * Computes a camera position that fits the bounds into a width by height area with the given
	 * padding, limited by maxPitch.
	 */
	CameraPosition cameraCenterZoomForLatLngBounds(float width, float height,
			LatLngBounds bounds, int[] padding, double maxPitch);
}
