/*
 * Reads the current city id from the "city" service of TalmeTiaProxy and returns it as a long.
 */
package com.meituan.android.singleton;

import com.meituan.android.talmetia.TalmeTiaProxy;

/** The app's current city, as the "city" property store holds it (set by the mini-program's setCityInfo). */
public final class CityControllerSingleton {
    private static final CityControllerSingleton INSTANCE = new CityControllerSingleton();

    private CityControllerSingleton() {
    }

    public static CityControllerSingleton getInstance() {
        return INSTANCE;
    }

    /** The city id, or -1 when no city is set. */
    public long getCityId() {
        // -1 is passed as the default for an absent "cityId"; any stored value that is not a
        // Number also yields -1.
        Object id = TalmeTiaProxy.INSTANCE.getService("city").get("cityId", (Object) (-1L));
        return id instanceof Number ? ((Number) id).longValue() : -1L;
    }
}
