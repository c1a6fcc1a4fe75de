/*
 * Process-wide singleton that fetches the "ksvodplayer" remote config and holds the player
 * settings parsed from it. loadConfig passes the text to parseConfigJson. That method unwraps the
 * inner "config" JSON, keeps it in json for the getIntConfig and getBooleanConfig helpers, applies
 * each setting in turn and hands the play-resolution config to ManifestAdapter. The sub-config
 * getters create defaults on first use, so they never return null.
 */
package com.kwai.video.ksmediaplayerkit.config;

import android.text.TextUtils;

import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.ksmediaplayerkit.adapt.ManifestAdapter;
import com.kwai.video.waynevod.config.remote.WayneConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置类
 */
public class PlayerConfig {
    private VideoIdPlayConfig videoIdPlayConfig;
    private PlayerConfig2 playResConfig;
    private String configJsonStr = null;
    private JSONObject json;
    private int dynamicSoRetryCount = 3;//dynamic模式下so retry最大次数
    private boolean supportHdr = false;
    /**
     * Kept within 921600..8847360 on each parse. A value outside that range reverts to 1425600
     * rather than being clamped to the nearer bound.
     */
    private int swDecodeMaxResolution = 1425600;

    /** Adaptive-quality settings reported with each play. */
    public AdaptConfig config = new AdaptConfig();

    public static class AdaptConfig {
        public String sceneName = "";
        public int sceneType;
        public int maxPixels;
        public int minPixels;
        public boolean hevcEnabled;
        public boolean adaptEnabled;
    }

    public boolean isSupportHdr() {
        return supportHdr;
    }

    /**
     * The JVM builds instance when this holder is first initialized, which gives lazy creation
     * without locks.
     */
    public static class InstanceHolder {
        private static PlayerConfig instance = new PlayerConfig();

        public static PlayerConfig getInstance() {
            return instance;
        }
    }

    private PlayerConfig() {

    }

    public static PlayerConfig getInstance() {
        return PlayerConfig.InstanceHolder.getInstance();
    }

    private void registerPlayResConfig() {
        if (playResConfig != null) {
            ManifestAdapter.getInstance().setConfig(playResConfig);
        }
    }

    public void loadConfig() {
        String content = WayneConfigManager.getInstance().getConfigProvider().getConfig("ksvodplayer");
        if (!TextUtils.isEmpty(content)) {
            parseConfigJson(content);
        }
    }

    /**
     * Falls back to a fresh default when no config was parsed or when the parser returned null.
     */
    public PlayerConfig2 getPlayResConfig() {
        if (this.playResConfig == null) {
            this.playResConfig = new PlayerConfig2();
        }
        return this.playResConfig;
    }

    public VideoIdPlayConfig getVideoIdPlayConfig() {
        if (this.videoIdPlayConfig == null) {
            this.videoIdPlayConfig = new VideoIdPlayConfig();
        }
        return this.videoIdPlayConfig;
    }

    /**
     * Expects an envelope whose "config" entry holds the settings as JSON text. For
     * {"config":"{\"dynamicSoRetryCnt\":5}"}, dynamicSoRetryCount becomes 5, swDecodeMaxResolution
     * and supportHdr reset to their defaults because they are absent, and playResConfig and
     * videoIdPlayConfig keep their earlier values. A missing or unparseable entry is logged and
     * changes nothing.
     */
    public void parseConfigJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        JSONObject jsonObj = null;

        try {
            JSONObject jsonObjCfg = new JSONObject(jsonStr);
            String configStr = jsonObjCfg.getString("config");
            jsonObj = new JSONObject(configStr);
        } catch (JSONException e) {
            LogFacade.logMessage("KSVodPlayerConfig", "ERROR! Azeroth Config JSONException:" + e.getMessage());
        }

        if (jsonObj == null) {
            LogFacade.logMessage("KSVodPlayerConfig", "ERROR! Azeroth Config is null");
            return;
        }

        // Must be stored before the getIntConfig and getBooleanConfig calls below, because they
        // read this field and not the local.
        json = jsonObj;

        // Each step runs in order, and a throw skips the rest. For example, a videoIdPlayConfig
        // entry that is not an object throws after dynamicSoRetryCount is set, so that value stays
        // while videoIdPlayConfig keeps its old one.
        try {
            swDecodeMaxResolution = getIntConfig("swDecodeMaxResolution", 1425600, 921600, 8847360);
            supportHdr = getBooleanConfig("isSupportHDR", false);
            if (jsonObj.has("playResClassConfig")) {
                // A malformed entry makes the parser return null, which drops any earlier
                // playResConfig. An absent key keeps the earlier one, and it is registered again
                // below.
                playResConfig = PlayResConfigParser.parse(jsonObj.getString("playResClassConfig"));
            }
            registerPlayResConfig();

            dynamicSoRetryCount = getIntConfig("dynamicSoRetryCnt", 3, 0, 10);

            if (jsonObj.has("videoIdPlayConfig")) {
                JSONObject tmp = jsonObj.getJSONObject("videoIdPlayConfig");
                videoIdPlayConfig = VideoIdPlayConfigParser.parse(tmp);
            }
        } catch (Throwable exp) {
            this.configJsonStr = jsonObj.toString();
            LogFacade.logMessage("KSVodPlayerConfig", "setConfigJsonStr exception:" + exp.getMessage());
        }
    }

    /**
     * Returns defaultValue when json is unset, the key is absent, getInt fails, or the value lies
     * outside min..max inclusive. With (3, 0, 10), 11 gives 3 while 0 and 10 pass through.
     */
    private int getIntConfig(String name, int defaultValue, int min, int max) {
        if (json == null) {
            return defaultValue;
        }
        int value = defaultValue;
        if (json.has(name)) {
            try {
                value = json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (value < min || value > max) {
            value = defaultValue;
        }
        return value;
    }

    private boolean getBooleanConfig(String name, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        boolean value = defaultValue;
        if (json.has(name)) {
            try {
                value = json.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
