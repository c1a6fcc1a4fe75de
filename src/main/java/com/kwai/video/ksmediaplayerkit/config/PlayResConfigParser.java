/*
 * Turns a JSON text into a PlayerConfig2 carrying the two maximum decode resolutions. It returns
 * null when the text fails to parse, and every other PlayerConfig2 field keeps its default.
 */
package com.kwai.video.ksmediaplayerkit.config;

import org.json.JSONObject;

public final class PlayResConfigParser {
    public static PlayerConfig2 parse(String json) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
        }

        // Any parse exception lands here, so callers get null rather than a default object.
        if (jsonObject == null) {
            return null;
        }
        PlayerConfig2 config = new PlayerConfig2();
        config.maxAvcDecodeResolution = jsonObject.optInt("maxAvcDecodeResolution", config.maxAvcDecodeResolution);
        config.maxHevcDecodeResolution = jsonObject.optInt("maxHevcDecodeResolution", config.maxHevcDecodeResolution);
        return config;
    }
}
