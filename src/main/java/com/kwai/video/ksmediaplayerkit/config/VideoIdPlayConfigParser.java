/*
 * Builds a VideoIdPlayConfig from a JSON object and returns null for null input. Absent or
 * non-integer keys keep the defaults 2 and 30.
 */
package com.kwai.video.ksmediaplayerkit.config;

import org.json.JSONObject;

public final class VideoIdPlayConfigParser {
    public static VideoIdPlayConfig parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VideoIdPlayConfig config = new VideoIdPlayConfig();
        config.playerInfoRetryCount = jsonObject.optInt("playerInfoRetryCount", config.playerInfoRetryCount);
        config.videoIdCacheLimit = jsonObject.optInt("videoIdCacheLimit", config.videoIdCacheLimit);
        return config;
    }
}
