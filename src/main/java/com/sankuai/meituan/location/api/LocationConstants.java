/*
 * Holds location API constants. CHANNEL derives per-app storage channel names from each enum
 * constant's name. getLocationStatus reduces an engine's int code to SUCCESS or FAILED and never
 * returns EXCEPTION.
 */
package com.sankuai.meituan.location.api;

/** Constants of the location API: app channels and the mapping of engine status codes. */
public final class LocationConstants {
    /** App channel whose uuid / user id is injected. */
    public enum CHANNEL {
        MEITUAN,
        DIANPING;

        /** Channel name under which the engine keeps this app's user id. */
        public String getUserIDChannel() {
            // The constant's name in lower case followed by "_userid"; getUuidChannel builds its
            // name the same way with "_uuid".
            return name().toLowerCase() + "_userid";
        }

        /** Channel name under which the engine keeps this app's uuid. */
        public String getUuidChannel() {
            return name().toLowerCase() + "_uuid";
        }
    }

    private LocationConstants() {
    }

    /** Status code 0 is a successful fix; any other code (-1: no location at all) is a failure. */
    public static MTLocation.LocationStatus getLocationStatus(int statusCode) {
        // Example: 0 gives SUCCESS, while -1 or 5 gives FAILED.
        return statusCode == 0 ? MTLocation.LocationStatus.SUCCESS : MTLocation.LocationStatus.FAILED;
    }
}
