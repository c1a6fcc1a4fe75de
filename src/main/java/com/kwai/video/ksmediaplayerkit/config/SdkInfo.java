/*
 * Supplies app identity, a fixed version string and two video-id limits to the SdkInfoProvider
 * contract.
 */
package com.kwai.video.ksmediaplayerkit.config;

import com.kwai.video.ksmediaplayeradapter.model.SdkInfoProvider;

public class SdkInfo implements SdkInfoProvider {
    private String appId;
    private String appName;

    public SdkInfo(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getVersion() {
        return "2.1.0.0";
    }

    /**
     * This and getCacheLimit read the PlayerConfig singleton on every call, so they follow the
     * latest parsed config and give 2 and 30 before any config arrives.
     */
    @Override
    public int getRetryCount() {
        return PlayerConfig.getInstance().getVideoIdPlayConfig().playerInfoRetryCount;
    }

    @Override
    public int getCacheLimit() {
        return PlayerConfig.getInstance().getVideoIdPlayConfig().videoIdCacheLimit;
    }
}
