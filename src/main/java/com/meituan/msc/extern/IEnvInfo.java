/*
 * Lists what the container reads about the host app: its context, device and user ids, identity,
 * build and version values, channel, and whether it runs in production.
 */
package com.meituan.msc.extern;

import android.content.Context;

/** What the host app tells the container about itself. */
public interface IEnvInfo {
    Context getApplicationContext();

    String getUUID();

    String getUserID();

    String getBuildNumber();

    String getAppCode();

    String getAppName();

    String getAppID();

    String getAppVersionName();

    int getAppVersionCode();

    String getAliasAppName();

    String getChannel();

    int getMobileAppId();

    String getWXAppId();

    String getKNBHostScheme();

    boolean isProdEnv();
}
