package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * Pushes location updates to the map between activate and deactivate.
 */
public interface LocationSource {
	
	@Deprecated
	public interface LegacyLocationListener {
		/**
		 * @param location the user location
		 */
		@Deprecated
        void onLocationChanged(Location location);
	}

	/**
	 * Adds a richer MapLocation callback while keeping the legacy Location one.
	 */
	public interface LocationListener2 extends LegacyLocationListener {

        void onLocationChanged(MapLocation mapLocation);
	}
	/**
	 * Activates this provider.
	 *
	 * @param listener the listener to receive the location updates
	 */

    void activate(LegacyLocationListener listener);
	/**
	 * Deactivates this provider.
	 */

    void deactivate();

}
