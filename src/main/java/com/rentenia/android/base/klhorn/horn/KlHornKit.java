/*
 * Keeps JSON configs delivered by Horn.register in two per-key caches and in CipStorageHolder, and
 * turns them into typed objects with Gson. The register callback records each pushed value in
 * rawConfigs and the store, drops the parsed copy, then forwards to the caller's callback.
 * getConfig serves a cached object or parses getRawConfig, which reads memory first and the store
 * second, so a value saved in an earlier run is readable before any push arrives. One shared
 * instance comes from getInstance.
 */
package com.rentenia.android.base.klhorn.horn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentenia.android.base.klhorn.storage.CipStorageHolder;
import com.rentenia.android.base.klhorn.config.DeviceConfig;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.utils.Lazy;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class KlHornKit {
    public Context context;
    /**
     * Latest pushed JSON per key, filled by the register callback; after a restart it starts empty
     * and reads fall through to CipStorageHolder.
     */
    public ConcurrentHashMap<String, String> rawConfigs;
    /**
     * Parsed objects keyed by key alone and returned with an unchecked cast, so each key should
     * always be read with the same class.
     */
    public ConcurrentHashMap<String, Object> parsedConfigs;
    public AtomicBoolean initialized;
    public Gson gson;

    public KlHornKit() {
        rawConfigs = new ConcurrentHashMap<>();
        parsedConfigs = new ConcurrentHashMap<>();
        this.initialized = new AtomicBoolean(false);
        this.gson = new Gson();
    }

    /**
     * 根据Key获取json字符串，并解析为指定的结构体
     *
     * @param key    Horn注册的key
     * @param clazz  要解析的类
     * @param <T>    类型
     * @return null 若解析异常
     */
    public <T> T getConfig(String key, Class<T> clazz) {
        // A cache hit returns without touching JSON; a null parse result is never stored, so such
        // keys are reparsed on every call.
        if (parsedConfigs.containsKey(key)) {
            Object cached = parsedConfigs.get(key);
            if (cached != null) {
                return (T) cached;
            }
        }

        String json = getRawConfig(key);

        // Empty or null JSON, which is what getRawConfig yields when nothing was pushed or stored,
        // returns null without logging.
        if (!TextUtils.isEmpty(json)) {
            try {
                // JSON that Gson cannot map to clazz throws, is logged below and yields null; the
                // literal null parses to null and is returned uncached.
                T obj = gson.fromJson(json, clazz);
                if (obj != null) {
                    parsedConfigs.put(key, obj);
                }
                return obj;
            } catch (Throwable ex) {
                KLLogger.getInstance().logThrowable(ex, "KLHornKit#getHornCfg ex", "{0}", ex.getMessage());
            }
        }

        return null;
    }

    /**
     * 读取原始的 json 串
     *
     * @param key Horn注册时使用的key
     * @return null 若key为空或读取异常
     */
    public String getRawConfig(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                String json = rawConfigs.get(key);
                // Falls back to the persisted copy when memory has nothing, with "" as the
                // default, so an unknown key returns "" rather than null.
                if (TextUtils.isEmpty(json)) {
                    json = CipStorageHolder.getInstance().getString2(key, "");
                }
                return json;
            }
        } catch (Throwable ex) {
            KLLogger.getInstance().logThrowable(ex, "KLHornKit#getRawHornCfg ex", "{0}", ex.getMessage());
        }

        return null;
    }

    public final void registerInternal(final @NonNull String key, Map<String, Object> params,
                                  final HornCallback hornCallback, boolean enableDebugMode) {
        if (enableDebugMode) {
            Context tmpContext = context;
            // AppContextHolder.getContext() is only a fallback for debug mode when no context has been assigned; without
            // any context, debug registration is skipped.
            if (tmpContext == null && AppContextHolder.getContext() != null) {
                tmpContext = AppContextHolder.getContext();
            }
            if (tmpContext != null) {
                // A failing Horn.debug call is only logged and does not stop the registration
                // below.
                try {
                    Horn.debug(tmpContext, key, true);
                } catch (Throwable ex) {
                    KLLogger.getInstance().logThrowable(ex, "KLHornKit#innerHornRegister, debug ex", "{0}", ex.getMessage());
                }
            }
        }

        // Without caller params a DeviceConfig map is sent instead; HornConfig.loadConfig relies
        // on this by passing null.
        if (params == null) {
            params = new DeviceConfig().toMap();
        }

        Horn.register(key, new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                try {
                    System.out.println("KLHornKit enable:" + b);

                    // The stored copy is overwritten with "" rather than removed, which
                    // getRawConfig treats the same as absent.
                    if (!b) {
                        //数据为空，只清除缓存
                        CipStorageHolder.getInstance().setString2(key, "");

                        rawConfigs.remove(key);
                        parsedConfigs.remove(key);
                    } else {
                        // A null result here makes ConcurrentHashMap.put throw
                        // NullPointerException, which is logged, and the caller's callback still
                        // runs.
                        rawConfigs.put(key, result);

                        //可能值发生变化，因此清除
                        parsedConfigs.remove(key);
                        CipStorageHolder.getInstance().setString2(key, result);

                        System.out.println("KLHornKit result:" + result);
                    }
                } catch (Throwable ex) {
                    KLLogger.getInstance().logThrowable(ex, "KLHornKit#innerHornRegister, onChanged ex", "{0}", ex.getMessage());
                }

                // Runs after the caches are updated and outside the try, so the caller is notified
                // even when caching failed, and when caching succeeded a getConfig from inside it
                // already sees the new value.
                if (hornCallback != null) {
                    hornCallback.onChanged(b, result);
                }
            }
        }, params);
    }

    public static Lazy<KlHornKit> instanceHolder = new Lazy<KlHornKit>() {
        @Override
        public KlHornKit createValue() {
            return new KlHornKit();
        }
    };

    /**
     * Returns instanceHolder's value; createValue builds a KlHornKit with empty caches and no
     * context.
     */
    public static KlHornKit getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 根据key进行horn注册
     *
     * @param key       注册的key
     * @param params    用于根据灰度策略过滤用户
     * @param enableDebugMode 是否启用Debug模式，这是一种开发中快速获取horn配置的辅助方式
     */
    public void register(final @NonNull String key, Map<String, Object> params,
                         final HornCallback hornCallback, boolean enableDebugMode) {
        registerInternal(key, params, hornCallback, enableDebugMode);
    }
}
