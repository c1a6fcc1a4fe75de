/*
 * Holds the host app's metrics settings, such as identity, upload endpoints, sampling and
 * switches, each read through a getter that returns a base value. Several getters first ask
 * PatchProxy whether a patch covers the call and, if so, return the dispatched result instead of
 * running the body. The package name is found lazily through LaunchDefender's application and
 * cached in packageName. The DefenderStage store is built once, on the first getStore call, under
 * storeLock.
 */
package com.meituan.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BaseMetricsConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in getStore while holding storeLock; volatile so a thread that finds it non-null in
     * the unlocked check also sees the fully built object.
     */
    public volatile DefenderStage store;
    public Object storeLock;
    public Object configLock;
    /**
     * Cache for getAppPackageName; starts null and is filled on the first call that finds an
     * application.
     */
    public String packageName;
    public Context context;

    public BaseMetricsConfig(Context context) {
        // If PatchProxy reports a patch for the constructor, the patched code runs and returns
        // early, so neither lock nor context is assigned here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12987534)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12987534);
            return;
        }
        storeLock = new Object();
        configLock = new Object();
        this.context = context;
    }

    /**
     * 获取Application的PackageName, 初始值为""
     */
    public String getAppPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8791468)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8791468);
        }
        // TextUtils.isEmpty treats null and "" alike, so the lookup repeats on each call until a
        // name is cached; while the application is null, the unfilled field is returned unchanged.
        if (TextUtils.isEmpty(packageName)) {
            Context context = LaunchDefender.getInstance().getApplication();
            if (context != null) {
                packageName = context.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * 获取当前发版渠道, 初始值为""
     */
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8507483)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8507483);
        }
        return "";
    }

    /**
     * 获取本地数据采样率
     */
    public int getSampleRate() {
        // Fixed 3 with no PatchProxy check, unlike getChannel and getDeviceId.
        return 3;
    }

    /**
     * 获取上报的总开关
     */
    public boolean isUploadEnabled() {
        throw null;
    }

    /**
     * 获取默认变量
     */
    public MetricsDefaults getDefaults() {
        throw null;
    }

    /**
     * 启动上传
     */
    public void startUpload() {
        throw null;
    }

    /**
     * 获取设备ID, 初始为""
     */
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10243526)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10243526);
        }
        return "";
    }

    /**
     * 获取额外请求header
     */
    public Map<String, String> getExtraHeaders() {
        // Returns null rather than an empty map, so callers must check before iterating.
        return null;
    }

    /**
     * 是否为Debug模式,初始为false
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * 获取启动补丁监视器(LaunchPatcher)
     */
    public LaunchPatcher getLaunchPatcher() {
        throw null;
    }

    /**
     * 获取上报的batch条数
     */
    public int getBatchSize() {
        throw null;
    }

    /**
     * 获取环境
     */
    public String getEnvironment() {
        throw null;
    }

    public String[] getProcessNames() {
        throw null;
    }

    /**
     * clear internal cache
     */
    public void clearCache() {
    }

    public String getCrashReportUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2392223)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2392223);
        }
        return "https://c1.report.example/perf/crash/";
    }

    public String getSessionId() {
        throw null;
    }

    /**
     * 安全模式文案文件路径; null: the strings come from the XML resource (getRetryLimit)
     */
    public String getStringsFilePath() {
        return null;
    }

    /**
     * 安全模式联系客服: true mails the address in the service text, false dials it
     */
    public boolean useEmailService() {
        return false;
    }

    /**
     * 检查新版本; the base config has no upgrade channel and reports that by throwing
     */
    public void checkUpgrade() {
        throw new UnsupportedOperationException("no upgrade channel");
    }

    /**
     * 开始升级; the base config has no upgrade channel and reports that by throwing
     */
    public void startUpgrade() {
        throw new UnsupportedOperationException("no upgrade channel");
    }

    /**
     * Returns null here, so any caller must handle having no listener.
     */
    public AbstractMetricsModule getListener() {
        return null;
    }

    /**
     * 获取上报失败重试limit
     */
    public int getRetryLimit() {
        throw null;
    }

    public DefenderStage getStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2404474)) {
            return (DefenderStage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2404474);
        }
        // Double-checked locking: the outer check keeps later calls lock-free, and the inner one
        // keeps two threads that both saw null from each building a store.
        if (store == null) {
            synchronized (storeLock) {
                if (store == null) {
                    // Built with the constructor's context and this config object.
                    store = new LaunchDefenderImpl2(context, this);
                }
            }
        }
        return store;
    }

    public String getAppId() {
        throw null;
    }

    public String getAppVersion() {
        throw null;
    }

    public String getUserId() {
        throw null;
    }

    /**
     * metric上传域名
     */
    public String getMetricsHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8641964)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8641964);
        }
        return "https://m3.report.example";
    }
}
