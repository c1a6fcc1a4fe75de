/*
 * The host subclasses this and passes it to PushContextHolder.init; the holder keeps it, and
 * logging, statistics and notification building read the uuid, app name, icon and colour resource
 * ids and default URL from it.
 */
package com.dianping.base.push.pushservice;

/** The host app's push environment: identity, debug flag, notification icons/colour and default URL (supplied to push.init). */
public abstract class PushEnvironmentIdProvider {
    /** Device uuid. */
    public abstract String getUuid();

    /** Wi-Fi MAC address, "" when unknown. */
    public abstract String getMacAddress();

    /** App name shown with notifications. */
    public abstract String getAppName();

    /**
     * Read once in PushContextHolder.init; true turns on debug logging for the process.
     */
    public abstract boolean isDebug();

    /** Large notification icon (drawable id). */
    public abstract int getLargeIconRes();

    /** Notification icon background colour (color id). */
    public abstract int getColorRes();

    /** Small notification icon (drawable id). */
    public abstract int getSmallIconRes();

    /** White (monochrome) notification icon (drawable id). */
    public abstract int getWhiteIconRes();

    /** URL opened for a push that carries none. */
    public abstract String getDefaultUrl();
}
