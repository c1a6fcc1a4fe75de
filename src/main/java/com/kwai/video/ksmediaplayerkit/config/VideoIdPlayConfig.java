/*
 * Defaults stand until VideoIdPlayConfigParser reads overriding values from remote config.
 */
package com.kwai.video.ksmediaplayerkit.config;

public class VideoIdPlayConfig {
    public int playerInfoRetryCount = 2;
    public int videoIdCacheLimit = 30;
}
