/*
 * Lists the app facts the statistics code reads while building and queuing events.
 */
package com.meituan.android.common.statistics.Interface;

import com.meituan.android.common.statistics.entity.EventName;

import java.util.Map;

/** App facts every statistics event carries (user, city, app id, channel, location). */
public interface IEnvironment {
    /**
     * Statistics.enqueue copies uid, city id, ch and app name into every queued event.
     * Channel.write calls getEventExtraData once per event with the channel name, bid, cid and
     * EventName.
     */
    String getUid();

    String getLoginType();

    String getCityId();

    String getLocateCityId();

    int getAppId();

    String getCh();

    String getLat();

    String getLng();

    String getAppName();

    String getLocateTime();

    String getLocalSource();

    /** Extra fields the app adds to one event. */
    Map<String, Object> getEventExtraData(String category, String action, String label, EventName event);
}
