/*
 * Holds the on-demand video business switches that come from the remote config key
 * vod_business_config. Building the singleton starts a Jarvis background thread that reads the
 * current value through QosManager, parses it with Gson into ConfigSettings and then listens for
 * changes. Each parse result is posted through a Handler into the shared config field. The public
 * getters read that field and fall back to fixed defaults whenever it is null.
 */
package com.sankuai.meituan.mtvodbusiness.basic;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtliveqos.QosManager;
import com.sankuai.meituan.mtliveqos.common.ValueChangeListener;

import java.util.HashMap;

/**
 * 点播业务配置
 * 负责拉取Horn配置，并监听配置的实时变更
 */
public class BasicConfig {

    /**
     * Created in the constructor, so it posts to the Looper of whichever thread first calls
     * getInstance; that thread needs a Looper, and the config writes from parseConfig run on it.
     */
    public Handler handler;
    public Gson gson;
    /**
     * Latest parsed settings; null before the first parse, after a failed parse and after
     * clearConfig, and every getter then returns its default.
     */
    public ConfigSettings config;

    public static BasicConfig instance;

    public BasicConfig() {
        handler = new Handler();
        gson = new Gson();
        subscribeConfig();
    }

    /**
     * Creates the shared instance lazily with double-checked locking; the first call also starts
     * the config subscription.
     */
    public static BasicConfig getInstance() {
        if (instance == null) {
            synchronized (BasicConfig.class) {
                if (instance == null) {
                    instance = new BasicConfig();
                }
            }
        }
        return instance;
    }

    /**
     * HLS manifest开关
     * @return 开启状态，未下发配置时默认开启
     */
    public boolean isHlsManifestEnabled() {
        if (config == null) {
            return true;
        }
        return config.isHlsManifestEnabled();
    }

    /**
     * 需要刷新url时的回调开关
     * @return 回调开关状态，未下发配置时默认开启
     */
    public boolean isNeedRefreshUrlCallbackEnabled() {
        if (config == null) {
            return true;
        }
        return config.isNeedRefreshUrlCallbackEnabled();
    }

    /**
     * 403及网络失败时的刷新url回调开关，未下发配置时默认关闭
     */
    public boolean isRefreshUrlOnHttp403AndNetFail() {
        if (config == null) {
            return false;
        }
        return config.isRefreshUrlOnHttp403AndNetFail();
    }

    /**
     * 网络失败时的刷新url回调开关，未下发配置时默认关闭
     */
    public boolean isRefreshUrlOnNetFail() {
        if (config == null) {
            return false;
        }
        return config.isRefreshUrlOnNetFail();
    }

    /**
     * 403及网络失败时是否强制不重试，未下发配置时默认关闭
     */
    public boolean isForceHttp403AndNetFailNoRetry() {
        if (config == null) {
            return false;
        }
        return config.isForceHttp403AndNetFailNoRetry();
    }

    /**
     * 403时是否强制不重试，未下发配置时默认开启
     */
    public boolean isForceHttp403NoRetry() {
        if (config == null) {
            return true;
        }
        return config.isForceHttp403NoRetry();
    }

    /**
     * 网络错误时是否强制不重试，未下发配置时默认关闭
     */
    public boolean isForceNetErrNoRetry() {
        if (config == null) {
            return false;
        }
        return config.isForceNetErrNoRetry();
    }

    /**
     * 播放器内核缓存数量配置
     *
     * @return 缓存数量，默认缓存2个
     */
    public int getDefaultPlayerCacheCount() {
        // For example, {"default":3} gives 3. {"default":0}, a negative value, a map with no
        // default key or no map at all each give 2.
        if (config == null) {
            return 2;
        }
        HashMap<String, Integer> playerCaches = config.getPlayerCacheCount();
        Integer count = 2;
        if (playerCaches != null) {
            count = playerCaches.get("default");
        }
        return count != null && count > 0 ? count : 2;
    }

    /**
     * A Gson failure is logged and leaves configSettings null, so a bad payload resets config to
     * null and the getters return defaults instead of keeping the earlier settings. The assignment
     * is posted to handler rather than made on the calling background thread.
     */
    public final void parseConfig(String json) {
        ConfigSettings configSettings = null;
        try {
            configSettings = gson.fromJson(json, ConfigSettings.class);
        } catch (Exception e) {
            Log.e("MTVBConfig", "parasConfig: ", e);
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final ConfigSettings tempConfig = configSettings;
        handler.post(new Runnable() {
            @Override
            public void run() {
                config = tempConfig;
            }
        });
    }

    /**
     * Runs on a new Jarvis thread. It reads the current value once and parses it, then registers a
     * listener so later changes are parsed as well.
     */
    public final void subscribeConfig() {
        Jarvis.newThread("mt_vod_business_config", new Runnable() {
            @Override
            public void run() {
                String cacheStrategy = QosManager.getConfigValue("vod_business_config");
                Log.i("MTVBConfig", "registerHorn : cacheStrategy = " + cacheStrategy);
                parseConfig(cacheStrategy);
                QosManager.registerListener("vod_business_config", new ValueChangeListener() {
                    @Override
                    public void onChanged(boolean enable, String result) {
                        Log.i("MTVBConfig", "registerHorn : enable = " + enable + " -- result = " + result);
                        // When enable is false the key is switched off, so the settings are
                        // dropped and the defaults apply.
                        if (enable) {
                            parseConfig(result);
                        } else {
                            clearConfig();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets config directly on the calling thread, unlike parseConfig, which goes through handler.
     */
    public final void clearConfig() {
        config = null;
    }

    /**
     * Gson target for the remote JSON; each SerializedName value is the matching JSON key.
     */
    public static class ConfigSettings {
        // 播放器内核缓存数量
        @SerializedName("playerCacheCount")
        public HashMap<String, Integer> playerCacheCount;

        // HLS manifest开关
        @SerializedName("enableHlsManifest")
        public boolean hlsManifestEnabled;

        // 需要刷新url时的回调开关
        @SerializedName("enableNeedRefreshUrlCallback")
        public boolean needRefreshUrlCallback;

        // 网络失败时的刷新url回调开关
        @SerializedName("enableNeedRefreshUrlCallbackWhenNetFail")
        public boolean refreshUrlOnNetFail;

        // 403及网络失败时的刷新url回调开关
        @SerializedName("enableNeedRefreshUrlCallbackWhenHttp403AndNetFail")
        public boolean refreshUrlOnHttp403AndNetFail;

        // 403时强制不重试
        @SerializedName("playControlForceHttp403NoRetry")
        public boolean forceHttp403NoRetry;

        // 网络错误时强制不重试
        @SerializedName("playControlForceNetErrNoRetry")
        public boolean forceNetErrNoRetry;

        // 403及网络失败时强制不重试
        @SerializedName("playControlForceHttp403AndNetFailNoRetry")
        public boolean forceHttp403AndNetFailNoRetry;

        /**
         * Gson uses this no-arg constructor, so a key missing from the JSON keeps these values.
         * They match the defaults the outer getters return when config is null.
         */
        public ConfigSettings() {
            forceHttp403NoRetry = true;
            needRefreshUrlCallback = true;
            forceNetErrNoRetry = false;
            refreshUrlOnNetFail = false;
            refreshUrlOnHttp403AndNetFail = false;
            hlsManifestEnabled = true;
            forceHttp403AndNetFailNoRetry = false;
        }

        public HashMap<String, Integer> getPlayerCacheCount() {
            return playerCacheCount;
        }

        public boolean isHlsManifestEnabled() {
            return hlsManifestEnabled;
        }

        public boolean isNeedRefreshUrlCallbackEnabled() {
            return needRefreshUrlCallback;
        }

        public boolean isRefreshUrlOnHttp403AndNetFail() {
            return refreshUrlOnHttp403AndNetFail;
        }

        public boolean isRefreshUrlOnNetFail() {
            return refreshUrlOnNetFail;
        }

        public boolean isForceHttp403AndNetFailNoRetry() {
            return forceHttp403AndNetFailNoRetry;
        }

        public boolean isForceHttp403NoRetry() {
            return forceHttp403NoRetry;
        }

        public boolean isForceNetErrNoRetry() {
            return forceNetErrNoRetry;
        }
    }
}
