/*
 * Interface through which the player core asks the app for its uuid, city name, app id and user
 * id.
 */
package com.sankuai.meituan.mtlive.core;

/** App/user facts the player core reads lazily (uuid, city, app id, user id); given by task mtplayer.init. */
public interface LiveInfoProvider {
    String getUUID();

    String getCityName();

    int getAppId();

    String getUserId();
}
