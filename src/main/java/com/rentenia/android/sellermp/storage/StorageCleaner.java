/*
 * Cleans temporary files per scenario, gated by a config received through Horn and by a per-key
 * time interval. init registers a Horn callback for klseller_android_storage_clean. Each
 * successful, non-empty response is parsed by Gson into CleanConfig, stored in the static config,
 * and followed by cleanByKey("appLaunch"). cleanByKey checks the config and CleanTimeStore, then
 * calls MSCEnvHelper.cleanTempFiles. That call's callback records the clean time on success, or
 * after enough failures counted in failureCounts. The config and failureCounts are static, shared
 * by every caller and held only in memory.
 */
package com.rentenia.android.sellermp.storage;

import com.meituan.android.talmetia.TalmeTiaProxy;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentenia.android.logger.KLLogger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.extern.MSCEnvHelper;

import java.util.HashMap;
import java.util.Map;

public class StorageCleaner {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-717705668070896900L);
    }

    public static final Gson gson = new Gson();
    public static CleanConfig config;

    /**
     * Failure counts per scenario key; they are lost when the process ends, while clean times
     * persist in CleanTimeStore.
     */
    public static final Map<String, Integer> failureCounts = new HashMap<>();


    public static void init(Context context) {
        if (context == null) return;
        Horn.register("klseller_android_storage_clean", new HornCallback() {
            @Override
            public void onChanged(boolean isSuc, String response) {
                if (isSuc && !TextUtils.isEmpty(response)) {
                    // Parse errors and any exception from cleanByKey are caught and logged. If
                    // parsing fails, the earlier config stays in place.
                    try {
                        CleanConfig config = getGson().fromJson(response, CleanConfig.class);
                        setConfig(config);
                        cleanByKey("appLaunch");
                    } catch (Throwable throwable) {
                        KLLogger.getInstance().error(throwable, "存储清理配置转换失败");
                    }
                }
            }
        });
        // Horn debug mode follows the debug value of the build service, defaulting to false.
        Horn.debug(context, "klseller_android_storage_clean", TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue());
    }

    public static void cleanByKey(String key) {
        if (TextUtils.isEmpty(key)) return;

        // 没有命中配置 或者 未开启 ， 则不清理文件
        if (config == null || !config.enabled) return;

        // The map is checked separately because setConfig accepts any CleanConfig and the field is
        // public.
        if (config.limitSizeConfigs == null) return;

        CleanConfig.LimitSizeConfig limitSizeConfig = config.limitSizeConfigs.get(key);
        // 场景没有命中配置，则使用默认配置
        if (limitSizeConfig == null) {
            // Unconfigured scenarios still get cleaned, using the 24-hour, 3-retry defaults.
            limitSizeConfig = new CleanConfig.LimitSizeConfig();
        }

        // 没到清理间隔时间
        if (!CleanTimeStore.shouldClean(key, limitSizeConfig.cleanDuration)) {
            KLLogger.getInstance().debug(key + " 没有达到清理间隔时间，不进行清理");
            return;
        }

        // Copied into a final local so the anonymous callback can read it.
        final int retryCount = limitSizeConfig.retryCount;
        MSCEnvHelper.cleanTempFiles(com.meituan.android.singleton.AppContextHolder.getContext(),
                "klseller",
                key,
                limitSizeConfig.tempDirSizeLimit,
                limitSizeConfig.usrTmpFilesSizeLimit,
                new com.meituan.msc.common.framework.LoadCallback<Void>() {
                    @Override
                    public void onFail(String msg, Exception error) {
                        // The first failure stores 0. With retryCount 3, successive failures store
                        // 0, 1, 2, 3, so the fourth records the clean time and resets the count to
                        // 0. A retryCount of 0 or less records the time on the first failure.
                        Integer failedCount = failureCounts.get(key);
                        if (failedCount == null) {
                            failedCount = 0;
                        } else {
                            failedCount++;
                        }
                        failureCounts.put(key, failedCount);
                        // 失败 n 次，正常更新清理时间
                        if (failedCount >= retryCount) {
                            // Recording the time makes shouldClean wait a full interval, instead
                            // of attempting a clean on every call.
                            CleanTimeStore.setLastCleanTime(key, System.currentTimeMillis());
                            // 重置 failedCount
                            failureCounts.put(key, 0);
                        }
                        KLLogger.getInstance().error(error, key + " 清理文件失败");
                    }

                    // Cancellation changes neither the count nor the clean time, so the next call
                    // with this key tries again.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(Void t) {
                        // Success starts a new interval and clears the failure count.
                        CleanTimeStore.setLastCleanTime(key, System.currentTimeMillis());
                        KLLogger.getInstance().debug(key + " 清理文件成功");
                        failureCounts.put(key, 0);
                    }
                });
    }

    /**
     * Replaces the shared config; passing null turns cleaning off, because cleanByKey then returns
     * early.
     */
    public static CleanConfig setConfig(CleanConfig config) {
        StorageCleaner.config = config;
        return StorageCleaner.config;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Returns the same map that the callbacks update.
     */
    public static Map getFailureCounts() {
        return failureCounts;
    }

}
