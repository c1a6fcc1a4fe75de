/*
 * Request bean whose coordinates are boxed, so an absent centre differs from 0, 0.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;

/** Optional centre of the location picker. */
@MsiSupport
public class ChooseLocationParam {
    public Double latitude;
    public Double longitude;

    /** Coordinates, when given, must be in range. */
    public boolean isValid() {
        // Bounds are inclusive: latitude 91 gives false, and both null gives true.
        return (latitude == null || (latitude >= -90 && latitude <= 90))
                && (longitude == null || (longitude >= -180 && longitude <= 180));
    }
}
