/*
 * Request bean for showing one place on a map.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;

/** A place to show on the map: coordinates, zoom scale, name, address and POI id. */
@MsiSupport
public class OpenLocationParam {
    public double latitude;
    public double longitude;
    /**
     * Starts at 18, the value that stays when the request carries no scale.
     */
    public int scale = 18;
    public String name;
    public String address;
    public String poiId;
}
