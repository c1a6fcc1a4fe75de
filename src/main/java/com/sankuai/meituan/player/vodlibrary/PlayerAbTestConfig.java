/*
 * Caches player feature switches and strategies from the A/B testing service in static fields,
 * which the rest of the player reads through the static getters. refreshConfig is the entry point:
 * it updates the provider name and then runs each init method. Each init method fetches one
 * strategy, looks up keys in its extra params, converts the values with abValue and overwrites a
 * field only when a value parses. A missing strategy, map, key or unparsable value leaves the
 * earlier value in place, so the field defaults hold until a refresh finds data. The route
 * pre-init lookup runs at most once per process.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.mtlive.core.LiveProviderType;

import java.util.HashMap;

public class PlayerAbTestConfig {

    private static final String TAG = "ABTestPlatformManager";

    /**
     * Null until initPlayerManagerPools finds a non-null value; it is later replaced only by
     * another non-null value.
     */
    public static volatile String playerManagerConfig;
    public static volatile long cacheReadyTime;
    public static boolean forceRenderEnabled = false;
    public static boolean decodeEnabled = false;

    public static boolean preInitEnabled = false;
    public static boolean preInitAsync = false;

    public static boolean cronetInitAsync = false;
    public static boolean videoSurfaceAsync = false;

    //mtLiveProvider
    //provider配置默认使用mtLive
    public static String providerName = "mtlive_provider_mt";
    public static int mtProviderType = 3;
    public static int ksProviderType = 2;
    public static int txProviderType = 1;


    public static volatile int routeState = 0;
    public static volatile int bindState = 0;
    public static volatile int initState = 0;


    /**
     * Stays -1 until a "strategy" key parses, and getForceRenderStrategy also reports -1 while
     * both switches are off.
     */
    public static int forceRenderStrategy = -1;
    public static boolean routeInitStarted = false;

    /**
     * Stays -1 until the cache-time strategy supplies an integer.
     */
    public static int playerCacheStrategy = -1;

    //播放器mediaConfig
    public static volatile String mediaConfig;

    public static volatile boolean ready = false;

    public static boolean isAvailable() {
        return true;
    }

    /**
     * 解析 Provider 类型
     *
     * @param providerType 默认的 providerType
     */
    public static int resolveProviderType(int providerType) {
        // Maps the three recognized provider name strings to LiveProviderType constants; any other
        // name, including one set by refreshConfig, falls back to the caller's providerType.
        int type;
        if ("mtlive_provider_mt".equals(providerName)) {
            type = LiveProviderType.MT;
        } else if ("mtlive_provider_tx".equals(providerName)) {
            type = LiveProviderType.TX;
        } else if ("mtlive_provider_ks".equals(providerName)) {
            type = LiveProviderType.KS;
        } else {
            type = providerType;
        }
        return type;
    }

    /*强制渲染ABTest回调*/
    public static void initForceRenderCallback(Context context) {
        // A null context returns before the A/B manager is touched, leaving all three fields as
        // they were.
        if (context == null) {
            return;
        }

        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_callback_forcerender");
        if (abStrategy == null) {
            Log.i(TAG, "initABTestCallbackForceRender: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.extraParams;
        if (map == null) {
            Log.i(TAG, "initABTestCallbackForceRender: map == null");
            return;
        }
        // The three keys are read independently; a missing or unparsable key skips only its own
        // field.
        try {
            String key = "enable";
            Boolean val;
            if (map.containsKey(key)) {
                // Only "1", "0", "true" or "false" (any case) yield a value; other text returns
                // null and the switch keeps its value.
                val = abValue(map, key, Boolean.class);
                if (val != null) {
                    forceRenderEnabled = val;
                }
            }
            key = "enableDecode";
            if (map.containsKey(key)) {
                val = abValue(map, key, Boolean.class);
                if (val != null) {
                    decodeEnabled = val;
                }
            }
            key = "strategy";
            if (map.containsKey(key)) {
                // Parsed through a double and truncated, so "2.9" gives strategy 2.
                Integer strategy = abValue(map, key, Integer.class);
                if (strategy != null) {
                    forceRenderStrategy = strategy;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 播放器缓存策略
     */
    public static void initPlayerCacheReadyTime(Context context) {
        if (context == null) {
            return;
        }

        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_player_cache_time");
        if (abStrategy == null) {
            Log.i(TAG, "initABTestPlayerCacheReadyTime: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.extraParams;
        if (map == null) {
            Log.i(TAG, "initABTestPlayerCacheReadyTime: map == null");
            return;
        }

        try {
            String key = "strategy";
            if (map.containsKey(key)) {
                Integer strategy = abValue(map, key, Integer.class);
                if (strategy != null) {
                    playerCacheStrategy = strategy;
                }
            }
        } catch (Exception e) {

        }
    }

    /*直播建连优化ABTest回调*/
    public static void initCronetInitAsync(Context context) {
        if (context == null) {
            return;
        }

        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_player_cronet_init_async");
        if (abStrategy == null) {
            Log.i(TAG, "initABTestPlayerCronetInitAsync: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.extraParams;
        if (map == null) {
            Log.i(TAG, "initABTestPlayerCronetInitAsync: map == null");
            return;
        }

        try {
            String key = "strategy";
            if (map.containsKey(key)) {
                // A Boolean here, unlike the Integer strategy of the other experiments; "1"
                // enables it.
                Boolean strategy = abValue(map, key, Boolean.class);
                if (strategy != null) {
                    cronetInitAsync = strategy;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "initABTestPlayerCronetInitAsync Exception");
        }
    }

    /**
     * 直播videoSurface异步创建优化ABTest回调
     */
    public static void initVideoSurfaceAsync(Context context) {
        if (context == null) {
            return;
        }

        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_player_video_surface_async");
        if (abStrategy == null) {
            Log.i(TAG, "initABTestPlayerVideoSurfaceAsync: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.extraParams;
        if (map == null) {
            Log.i(TAG, "initABTestPlayerVideoSurfaceAsync: map == null");
            return;
        }

        try {
            String key = "strategy";
            if (map.containsKey(key)) {
                Boolean strategy = abValue(map, key, Boolean.class);
                if (strategy != null) {
                    videoSurfaceAsync = strategy;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "initABTestPlayerVideoSurfaceAsync Exception");
        }
    }

    public static void initPreInitByRoute(Context context) {
        // The latch is set before the context check, so a first call with a null context blocks
        // every later attempt in this process.
        if (routeInitStarted) {
            return;
        }
        routeInitStarted = true;
        if (context == null) {
            return;
        }

        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_vod_player_pre_init_route_load");
        if (abStrategy == null) {
            Log.i(TAG, "initABTestPreInitByRoute: abStrategy == null");
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> map = abStrategy.extraParams;
        if (map == null) {
            Log.i(TAG, "initABTestPreInitByRoute: map == null");
            return;
        }

        // "enable" and "async" are applied separately, so an experiment may set one without the
        // other.
        try {
            String key = "enable";
            Boolean val;
            if (map.containsKey(key)) {
                val = abValue(map, key, Boolean.class);
                if (val != null) {
                    preInitEnabled = val;
                }
            }
            key = "async";
            if (map.containsKey(key)) {
                val = abValue(map, key, Boolean.class);
                if (val != null) {
                    preInitAsync = val;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * PlayerManager 配置获取
     *
     * @param context 应用上下文
     */
    public static void initPlayerManagerPools(Context context) {
        // Reads the raw string under "player_manager_config" directly instead of through abValue,
        // so it is stored untrimmed and unconverted.
        ABTestResult abStrategy = ABTestManager.getInstance(context).getStrategy("ab_arena_vod_player_manager_config_22");

        if (abStrategy == null) {
            Log.i(TAG, "initABTestPlayerManagerPools: abStrategy == null");
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> flowRateMap = abStrategy.extraParams;
        if (flowRateMap == null) {
            Log.i(TAG, "initABTestPlayerManagerPools: flowRateMap == null");
            return;
        }


        if (!flowRateMap.containsKey("player_manager_config")) {
            Log.i(TAG, "initABTestPlayerManagerPools: player_manager_config 不存在");
            return;
        }

        ABTestStrategyExtraBean abTestStrategyExtraBean = flowRateMap.get("player_manager_config");
        // An empty string passes this check and is stored as the config.
        if (abTestStrategyExtraBean != null && abTestStrategyExtraBean.value != null) {
            playerManagerConfig = abTestStrategyExtraBean.value;
            Log.i(TAG, "initABTestPlayerManagerPools: 获取PlayerManager成功" + playerManagerConfig);

        }
    }

    /**
     * 播放器mediaConfig配置获取
     *
     * @param context 应用上下文
     */
    public static void initMediaConfig(Context context) {
        if (context == null) {
            return;
        }
        // Assigned unconditionally, so each refresh replaces the previous value with whatever the
        // service returns now.
        mediaConfig = ABTestManager.getInstance(context).getValue("ab_arena_mtcronet_media_config_android");
    }

    /**
     * 刷新配置
     *
     * @param context 应用上下文
     */
    public static void refreshConfig(Context context) {
        if (context != null) {
            String providerConfig = ABTestManager.getInstance(context).getValue("ab_group_mtlive_provider_config");
            // A null or empty provider config keeps the current providerName, which is initially
            // the MT provider name.
            if (!TextUtils.isEmpty(providerConfig)) {
                providerName = providerConfig;
            }
            // Each init method returns only from itself, so a missing strategy in one does not
            // stop the later ones.
            initPlayerManagerPools(context);
            initForceRenderCallback(context);
            initMediaConfig(context);
            initPlayerCacheReadyTime(context);
            // Takes effect only on the first refresh, because routeInitStarted latches.
            initPreInitByRoute(context);
            initCronetInitAsync(context);
            initVideoSurfaceAsync(context);
        }
    }

    /*直播建连优化是否异步创建*/
    public static boolean isCronetInitAsync() {
        return cronetInitAsync;
    }

    /*直播videoSurface异步创建优化*/
    public static boolean isVideoSurfaceAsync() {
        return videoSurfaceAsync;
    }

    /*获取当前播放器缓存策略*/
    public static int getPlayerCacheStrategy() {
        return playerCacheStrategy;
    }

    public static boolean isForceRenderEnabled() {
        return forceRenderEnabled;
    }

    public static boolean isDecodeEnabled() {
        return decodeEnabled;
    }

    public static long getCacheReadyTime() {
        return cacheReadyTime;
    }

    /** First flush size for the KS player; 0 (unset) keeps the SDK default. */
    public static volatile long firstFlushBytes;

    public static long getFirstFlushBytes() {
        return firstFlushBytes;
    }

    public static int getForceRenderStrategy() {
        // Example: forceRenderEnabled false, decodeEnabled true and strategy 2 gives 2; with both
        // switches false it gives -1 whatever the strategy.
        if (forceRenderEnabled || decodeEnabled) {
            return forceRenderStrategy;
        }
        return -1;
    }

    public static String getPlayerManagerConfig() {
        return playerManagerConfig;
    }

    public static @NonNull
    Pair<String, String> getProviderConfig() {
        // A new pair of the config key and the current provider name on each call.
        return new Pair<>("ab_group_mtlive_provider_config", providerName);
    }

    public static String getProviderName() {
        return providerName;
    }

    /** Value of one extra strategy parameter converted to Boolean, Integer or String; null when absent or unparsable. */
    @SuppressWarnings("unchecked")
    public static <T> T abValue(java.util.Map<String, ABTestStrategyExtraBean> map, String key, Class<T> type) {
        // A null map is tolerated and treated like a missing key.
        ABTestStrategyExtraBean bean = map == null ? null : map.get(key);
        if (bean == null || bean.value == null) {
            return null;
        }
        // Trimmed first, so " 1 " still reads as TRUE.
        String raw = bean.value.trim();
        try {
            if (type == Boolean.class) {
                if ("1".equals(raw)) return (T) Boolean.TRUE;
                if ("0".equals(raw)) return (T) Boolean.FALSE;
                // Boolean.valueOf ignores case, so "TRUE" gives true; text such as "yes" falls
                // through to null.
                if ("true".equalsIgnoreCase(raw) || "false".equalsIgnoreCase(raw)) return (T) Boolean.valueOf(raw);
                return null;
            }
            if (type == Integer.class) {
                // Accepts any double form, so "1e1" gives 10 and "3.7" gives 3. Java narrowing
                // clamps huge values to the int range and turns "NaN" into 0. Non-numeric text
                // throws NumberFormatException, which is caught below and yields null.
                return (T) Integer.valueOf((int) Double.parseDouble(raw));
            }
            if (type == String.class) {
                return (T) raw;
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached for unparsable numbers and for any requested type other than Boolean, Integer or
        // String.
        return null;
    }
}
