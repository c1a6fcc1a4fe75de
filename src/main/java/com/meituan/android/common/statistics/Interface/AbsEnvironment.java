/*
 * Implements every IEnvironment method with an empty answer: "" for text, 0 for the app id and
 * null for extra data. An app's subclass then overrides only the facts it actually has.
 */
package com.meituan.android.common.statistics.Interface;

import com.meituan.android.common.statistics.entity.EventName;

import java.util.Map;

/** IEnvironment with empty answers; apps override what they know. */
public abstract class AbsEnvironment implements IEnvironment {
    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getLoginType() {
        return "";
    }

    @Override
    public String getCityId() {
        return "";
    }

    @Override
    public String getLocateCityId() {
        return "";
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getCh() {
        return "";
    }

    @Override
    public String getLat() {
        return "";
    }

    @Override
    public String getLng() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getLocateTime() {
        return "";
    }

    @Override
    public String getLocalSource() {
        return "";
    }

    @Override
    public Map<String, Object> getEventExtraData(String category, String action, String label, EventName event) {
        // Null makes Channel.write leave the extra_data field out of the event.
        return null;
    }
}
