/*
 * Callback contract carrying one location request's outcome as a result code, the location and an
 * error message.
 */
package com.meituan.msc.modules.api.map;

import com.meituan.msi.api.location.MsiLocation;

/** Told the outcome of a location request: code 0 with the location, else an error message. */
public interface LocationListener {
    void onLocationResult(int code, MsiLocation location, String errorMsg);
}
