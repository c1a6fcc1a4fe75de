/*
 * Receives one location result: a status code, the location or null, and a message.
 */
package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

public interface LocationCallback {
    void onLocationResult(int status, MsiLocation location, String message);
}
