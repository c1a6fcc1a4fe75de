package com.sankuai.meituan.player.vodlibrary;

import java.util.HashMap;

public class PlayerConfig {
    //播放器本地缓存
    public boolean enabled;
    public int percentage;
    public int currentCacheSize;
    /**
     * 5 MB default cache size; maxCacheSize gives a 30 MB limit. Both are static and shared by
     * every config created after a change.
     */
    public static int defaultCacheSize = 5 * 1024 * 1024;
    public int cacheLimit;
    public static int maxCacheSize = 30 * 1024 * 1024;
    public String sourceUrl;
    public String cacheKey;
    public String cacheDir;

    //扩展字段
    public HashMap<String, Object> extras;
    public HashMap<String, Object> options;
    public int progressInterval;

    public PlayerConfig() {
        //默认开启
        enabled = true;
        // Percentage defaults to 100, and caching is on by default.
        percentage = 100;
        currentCacheSize = defaultCacheSize;
        cacheLimit = maxCacheSize;
        // Empty strings rather than null, so readers can skip null checks on a fresh config.
        sourceUrl = "";
        cacheKey = "";
        cacheDir = "";
    }

    public void setCacheKeyAndDir(String cacheKey, String cacheDir) {
        this.cacheKey = cacheKey;
        this.cacheDir = cacheDir;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Null until setExtras is called; the map is stored by reference, not copied.
     */
    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /** Player options of the business layer (keepLastFrame, displayOpaque, decoderName, decoderExtraData...). */
    public void setOptions(HashMap<String, Object> options) {
        this.options = options;
    }

    public HashMap<String, Object> getOptions() {
        return options;
    }

    /** Progress callback interval in ms; 0 or less keeps the engine default. */
    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    /** Marks "no buffer limit given"; the player then takes the limit from the Horn SDK config. */
    public static final long DEFAULT_MAX_BUFFER_SIZE = -1L;

    /** Player buffer limit in bytes from options "maxBufferSize"; DEFAULT_MAX_BUFFER_SIZE when not given. */
    public long getMaxBufferSize() {
        Object value = options == null ? null : options.get("maxBufferSize");
        return value instanceof Number ? ((Number) value).longValue() : DEFAULT_MAX_BUFFER_SIZE;
    }

    public String getDecoderName() {
        Object value = options == null ? null : options.get("decoderName");
        return value instanceof String ? (String) value : null;
    }

    public String getDecoderExtraData() {
        Object value = options == null ? null : options.get("decoderExtraData");
        return value instanceof String ? (String) value : null;
    }


}
