/*
 * Holds process-wide playback-control settings read from A/B test strategies: soft-decode
 * thresholds keyed by URL pattern, plus speed-test loss, expiry and an enable flag. Callers get
 * the lazily created singleton from getInstance and call initialize once with a Context. That call
 * fills the threshold map on the caller's thread, then starts a background thread that reads the
 * speed settings and sets configLoaded when it ends. Until that thread has run, the speed getters
 * return the constructor defaults (-1, -1 and false). isBasicSwitchOn and isBasicSwitchEnabled
 * both return BasicConfig's HLS manifest flag.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.mtvodbusiness.basic.BasicConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放管控配置管理器
 */
public class PlayControlConfig {
    /**
     * Robust hot-patch hook: when PatchProxy.isSupport reports a patch for a method, the patched
     * code runs through accessDispatch and the body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly built object.
     */
    public static volatile PlayControlConfig instance;

    /**
     * Set by initialize once a non-null context arrives, so later calls return at once; a null
     * context leaves it false, so a later call can still load.
     */
    public volatile boolean initStarted;
    /**
     * Set by the background thread after loadSpeedConfig returns, even when that method returned
     * early without reading any value.
     */
    public boolean configLoaded;

    // 软解阈值配置
    public Map<String, Long> thresholds;

    /**
     * Speed-test settings; speedLoss and speedExpired keep their -1 defaults and enabled stays
     * false when the strategy, its extras or the matching key is absent.
     */
    public float speedLoss;
    public long speedExpired;
    public boolean enabled;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2297050984000746382L);
    }

    public PlayControlConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4852933)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4852933);
            return;
        }
        speedExpired = -1;
        speedLoss = -1f;
        thresholds = new HashMap<>();
    }

    public static PlayControlConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4717523)) {
            return (PlayControlConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4717523);
        }
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PlayControlConfig.class) {
                if (instance == null) {
                    instance = new PlayControlConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定key对应的阈值，key为空或未配置时取default的阈值
     *
     * @param urlPattern 配置key
     * @return 阈值，均未配置时返回-1
     */
    public long getThreshold(String urlPattern) {
        if (PatchProxy.isSupport(new Object[]{urlPattern}, this, changeQuickRedirect, 11967586)) {
            return (long) PatchProxy.accessDispatch(new Object[]{urlPattern}, this, changeQuickRedirect, 11967586);
        }
        // Falls back to the "default" entry; with thresholds {"default": 500, "a": 300},
        // getThreshold("a") gives 300, while getThreshold("b") and getThreshold("") both give 500.
        if (TextUtils.isEmpty(urlPattern) || !thresholds.containsKey(urlPattern)) {
            urlPattern = "default";
        }
        Long v = thresholds.get(urlPattern);
        // Reached only when "default" itself has no entry, so -1 means no threshold is configured
        // at all.
        if (null == v) {
            return -1;
        }
        return v.longValue();
    }

    public synchronized void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11693705)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11693705);
            return;
        }
        // Synchronized together with the initStarted check, so two threads calling initialize at
        // once cannot both start loading.
        if (null == context || initStarted) {
            return;
        }
        // Soft-decode thresholds load before initialize returns; speed settings load afterwards on
        // a separate thread.
        initStarted = true;

        // 先同步加载软解配置
        loadConfig(context);

        // 异步加载测速配置
        loadConfigAsync(context);
    }

    public final void loadConfigAsync(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5145904)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5145904);
            return;
        }
        // Starts a new named thread, so this method returns before any speed value is set;
        // configLoaded tells readers when the thread has finished.
        Jarvis.newThread("playControlInitConfig", new Runnable() {
            @Override
            public void run() {
                loadSpeedConfig(context);
                configLoaded = true;
            }
        }).start();
    }

    public final void loadSoftDecodeConfig(Context context) {
        // Index into the three comma-separated thresholds: 0 for a high-level device, 1 for
        // middle, 2 for low.
        int deviceLevel = 1;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3607842)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3607842);
            return;
        }
        if (null == context) {
            return;
        }

        ABTestResult abTest = ABTestManager.getInstance(context).getStrategy("ab_arena_mtvod_business_coldcard_softdecode");
        if (null == abTest) {
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> extra = abTest.extraParams;
        if (null == extra) {
            return;
        }

        // Without a "default" entry nothing is loaded and the map stays empty, so getThreshold
        // returns -1 for every key.
        if (!extra.containsKey("default")) {
            return;
        }

        // Any exception, such as a non-numeric part, ends the loop silently; entries already put
        // stay in the map and the rest are not loaded.
        try {
            DeviceLevelUtils.DeviceLevel deviceGrade = DeviceLevelUtils.getDeviceLevel(context);
            if (deviceGrade == DeviceLevelUtils.DeviceLevel.HIGH) {
                deviceLevel = 0;
            } else if (deviceGrade == DeviceLevelUtils.DeviceLevel.MIDDLE) {
                deviceLevel = 1;
            } else if (deviceGrade == DeviceLevelUtils.DeviceLevel.LOW) {
                deviceLevel = 2;
            } else {
                // A device level other than high, middle or low loads no thresholds.
                return;
            }

            // Every extra key, "default" included, becomes a threshold key, and a repeated load
            // overwrites an existing key.
            for (String key : extra.keySet()) {
                String value = PlayerAbTestConfig.abValue(extra, key, String.class);
                // A value such as "800,1200,2000" on a middle-level device splits into three parts
                // and stores 1200; values with more or fewer than three parts are skipped.
                String[] thresholdStrs = value.split(",");
                if (thresholdStrs.length != 3) {
                    continue;
                }
                Long threshold = Long.parseLong(thresholdStrs[deviceLevel]);
                thresholds.put(key, threshold);
            }

        } catch (Exception e) {
            // 忽略异常
        }
    }


    public final void loadSpeedConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15114530)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15114530);
            return;
        }
        if (null == context) {
            return;
        }
        // Reads a second A/B strategy, separate from the one used for soft-decode thresholds.
        ABTestResult abTest = ABTestManager.getInstance(context).getStrategy("ab_arena_user01_1723959226442");
        if (null == abTest) {
            return;
        }

        HashMap<String, ABTestStrategyExtraBean> extra = abTest.extraParams;
        if (null == extra) {
            return;
        }

        // One exception ends parsing: an unparsable speedloss leaves speedExpired and enabled at
        // their previous values.
        try {
            if (extra.containsKey("speedloss")) {
                ABTestStrategyExtraBean bean = extra.get("speedloss");
                if (null != bean && bean.value != null) {
                    Object value = bean.value;
                    // Only String values are parsed; a value of any other type leaves the field at
                    // its previous value.
                    if (value instanceof String) {
                        speedLoss = Float.parseFloat(value.toString());
                    }
                }
            }
            if (extra.containsKey("speedexpired")) {
                ABTestStrategyExtraBean bean = extra.get("speedexpired");
                if (null != bean && bean.value != null) {
                    Object value = bean.value;
                    if (value instanceof String) {
                        speedExpired = Long.parseLong(value.toString());
                    }
                }
            }
            // Overwrites enabled only when the "enable" extra yields a non-null Boolean, so a
            // missing key keeps the previous value.
            Boolean enable = PlayerAbTestConfig.abValue(extra, "enable", Boolean.class);
            if (enable != null) {
                enabled = enable;
            }

        } catch (Exception e) {
            // 忽略异常
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getSpeedLoss() {
        return this.speedLoss;
    }

    public long getSpeedExpired() {
        return this.speedExpired;
    }

    public final void loadConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9209376)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9209376);
            return;
        }
        loadSoftDecodeConfig(context);
    }

    /**
     * Returns the same value as isBasicSwitchEnabled; both read BasicConfig's HLS manifest flag.
     */
    public boolean isBasicSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3277116)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3277116);
        }
        return BasicConfig.getInstance().isHlsManifestEnabled();
    }

    public boolean isBasicSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15877082)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15877082);
        }
        return BasicConfig.getInstance().isHlsManifestEnabled();
    }
}
