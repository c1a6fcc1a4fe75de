/*
 * Holds one CameraUpdateMessage by reference; because the message's fields are public, changes
 * made to it later show through this update.
 */
package com.sankuai.meituan.mapsdk.maps;

/** A camera change to apply to a map (made by CameraUpdateFactory). */
public class CameraUpdate {
    private final CameraUpdateMessage message;

    public CameraUpdate(CameraUpdateMessage message) {
        this.message = message;
    }

    public CameraUpdateMessage getCameraUpdateMessage() {
        return message;
    }
}
