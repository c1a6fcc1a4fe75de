/*
 * Start and stop contract for a location loader that reports to a LocationListener.
 */
package com.meituan.msc.modules.api.map;

/** A location loader: started with a listener and a coordinate type, stopped when done. */
public interface MapView {
    void startLocation(LocationListener listener, String type);

    void stopLocation();
}
