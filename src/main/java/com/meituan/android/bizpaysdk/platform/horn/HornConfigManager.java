/*
 * Keeps the SDK's remotely delivered config, an MTBizPayHornConfig, and answers flag queries from
 * it. init runs once per instance: it first applies the JSON cached in StorageManager under
 * "horn_biz_pay_sdk_config", then builds the device and app query map and registers hornCallback
 * with Horn under the same key. Each callback either clears the config and empties the cache when
 * disabled, or stores the raw JSON and reparses it, so the next init starts from the last
 * delivered value. The config field is replaced whole by each successful parse and read by the
 * getters, which fall back to fixed defaults when it is null.
 */
package com.meituan.android.bizpaysdk.platform.horn;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.manager.inner.SDKConfigManager;
import com.meituan.android.bizpaysdk.model.MTBizPayHornConfig;
import com.meituan.android.bizpaysdk.model.PayType;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.LazyHolder;
import com.meituan.android.bizpaysdk.utils.StorageManager;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Horn动态配置读写管理器
 */
public class HornConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1442785231155637499L);
    }

    /**
     * Shared instance, built by create() when getInstance calls LazyHolder.get.
     */
    public static LazyHolder<HornConfigManager> instanceHolder =
            new LazyHolder<HornConfigManager>() {
                @Override
                public HornConfigManager create() {
                    return new HornConfigManager();
                }
            };

    public MTBizPayHornConfig config;
    public Map<String, Object> queryMap;
    /**
     * Set once init gets past its checks, and it then blocks every later init call, even if the
     * earlier one threw partway.
     */
    public AtomicBoolean initialized;

    public HornCallback hornCallback;

    public HornConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1814755)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1814755);
            return;
        }
        config = new MTBizPayHornConfig();
        queryMap = new HashMap<>();
        initialized = new AtomicBoolean(false);
        hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                try {
                    BizPayLogger.logVerbose("MTBizPayHorn#onChanged, enable={0}, result={1}", enable, result);
                    // A disabled key clears the in-memory config and blanks the cache; init skips
                    // an empty cache, so no stale config is applied again at the next start.
                    if (!enable) {
                        config.clear();
                        StorageManager.getInstance().setString("horn_biz_pay_sdk_config", "");
                        return;
                    }
                    // horn给出的配置，应该直接就是json串
                    StorageManager.getInstance().setString("horn_biz_pay_sdk_config", result);
                    // The raw string is cached before parsing, so even JSON that fails to parse is
                    // stored and is parsed again at the next init.
                    parseHornConfig(result);
                } catch (Throwable ex) {
                    BizPayLogger.log("MTBizPayHorn#onChanged, ex:{0}", ex);
                }
            }
        };
    }

    // ==================== get
    public static HornConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1631905)) {
            return (HornConfigManager) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 1631905);
        }
        return instanceHolder.get();
    }

    /**
     * Always the common pay type, whatever the config says.
     */
    public PayType getPayType() {
        return PayType.MT_BIZ_PAY_TYPE_COMMON;
    }

    // ==================== init
    public void init(Application application, boolean debugOn) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(debugOn ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 11854793)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(debugOn ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 11854793);
            return;
        }
        // ① 避免多次初始化
        if (initialized.get()) {
            return;
        }

        // A null application returns before the flag is set, so a later call with a real
        // application can still initialize.
        if (application == null) {
            return;
        }
        // ② 初始化
        initialized.set(true);
        // The cache is applied before registering, so the getters have a config before Horn
        // delivers one.
        try {
            // 首先应用本地存储的配置
            String cache = StorageManager.getInstance().getString("horn_biz_pay_sdk_config", "");
            if (!TextUtils.isEmpty(cache)) {
                parseHornConfig(cache);
            }
        } catch (Throwable ex) {
            BizPayLogger.log("initHorn exception:{0}", ex);
        }
        try {
            initHornQueryMap();
            // debugOn是告诉horn获取debug环境下的horn
            Horn.debug(application, "horn_biz_pay_sdk_config", debugOn);
            // Registers with queryMap as built above; hornCallback then receives each value that
            // Horn delivers.
            Horn.register("horn_biz_pay_sdk_config", hornCallback, queryMap);
        } catch (Throwable ex) {
            BizPayLogger.log("MTBizPayHorn#initHorn, ex:{0}", ex);
        }
    }

    public final void initHornQueryMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8883926)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8883926);
            return;
        }
        try {
            // Entries are put one by one, so an exception stops the remaining puts and leaves the
            // earlier keys in the map.
            queryMap.put("cityId", SDKConfigManager.INSTANCE.getSdkConfig().getCityId());
            queryMap.put("deviceModel", android.os.Build.MODEL);
            queryMap.put("osVersion", android.os.Build.VERSION.RELEASE);
            queryMap.put("deviceBrand", android.os.Build.BRAND);
            queryMap.put("deviceManufacturer", android.os.Build.MANUFACTURER);
            queryMap.put("appName", SDKConfigManager.INSTANCE.getSdkConfig().getNBApp());
            queryMap.put("appVersion", SDKConfigManager.INSTANCE.getSdkConfig().getNBAppVersion());
            queryMap.put("appId", SDKConfigManager.INSTANCE.getSdkConfig().getAppId());
            queryMap.put("osVersion", android.os.Build.VERSION.RELEASE);
        } catch (Throwable ex) {
            BizPayLogger.log("MTBizPayHorn#initHornQueryMap, ex:{0}", ex.getMessage());
        }
    }

    // ==================== logic
    public final void parseHornConfig(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 6278094)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 6278094);
            return;
        }
        // Null or empty input leaves the current config unchanged.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // A successful parse replaces the config object; on failure the existing object is
            // cleared in place instead, so the getters see its cleared values rather than null.
            config = new Gson().fromJson(result, MTBizPayHornConfig.class);
        } catch (Throwable ex) {
            config.clear();
            BizPayLogger.log("MTBizPayHorn#parseHornConfig, ex:{0}", ex.getMessage());
        }
    }

    public boolean isBlockReentry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10039905)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    10039905);
        }
        if (config != null) {
            return config.isSdk_block_reentry_on();
        }
        // With no config, reentry blocking defaults to on.
        return true;
    }

    public boolean isNormalErrorCode(String errorCodeFromNet) {
        if (PatchProxy.isSupport(new Object[]{errorCodeFromNet}, this, changeQuickRedirect,
                7246929)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{errorCodeFromNet}, this,
                    changeQuickRedirect, 7246929);
        }
        if (config != null) {
            // True when indexOf finds errorCodeFromNet among the configured normal error codes;
            // with no config, every code counts as not normal.
            return config.getNormal_error_codes().indexOf(errorCodeFromNet) != -1;
        }
        return false;
    }

    public boolean isReportMoreLogcat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2358146)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    2358146);
        }
        if (config != null) {
            return config.isSdk_report_more_logcat_on();
        }
        // Extra logcat reporting defaults to off without a config.
        return false;
    }

    /** Whether a step report without business name, version or source is logged as an error. */
    public boolean isCheckBizInfoEnabled() {
        // Off when config is null.
        return config != null && config.sdk_check_biz_info_on;
    }
}
