/*
 * Contract the app implements to answer identity, build, session and location queries for the net
 * layer; INetFactoryImpl.init reads it from the builder and keeps it in a static.
 */
package com.sankuai.meituan.kernel.net;

import android.location.Location;

/** What the net layer needs to know about the app and its user, read on each use. */
public interface NetAppInfo {

    String getUuid();

    int getCatAppId();

    String getChannel();

    long getCityId();

    /**
     * Also drives the NetContext debug switch and the NVGlobal debug flag set in
     * INetFactoryImpl.init.
     */
    boolean isDebug();

    String getDeviceId();

    /** The current location (the app gives its MtLocation). */
    Location getLocation();

    String getPageName();

    String getSessionId();

    String getToken();

    long getUserId();

    String getUtmCampaign();

    int getVersionCode();

    String getVersionName();
}
