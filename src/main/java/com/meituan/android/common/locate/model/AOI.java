/*
 * Public fields start at -1 or "-1", the unknown markers, and the getters return them unchanged.
 */
package com.meituan.android.common.locate.model;

/** Area of interest around a location (-1 marks unknown values). */
public class AOI {
    public long id = -1L;
    public String name = "-1";
    public String location = "-1";
    public String type = "-1";
    public int distance = -1;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public int getDistance() {
        return distance;
    }
}
