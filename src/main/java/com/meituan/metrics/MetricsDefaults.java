/*
 * Returns fixed default settings for metrics reporting: switches, limits, timeouts and intervals.
 * Four getters, getDefaultSource and the three timing ones that return long, first let PatchProxy
 * supply a patched result; the rest return their constants directly.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsDefaults {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取默认Source, 初始值为""
     */
    public String getDefaultSource() {
        // If PatchProxy reports a patch for this method, its dispatched result is cast to the
        // return type and returned in place of the constant; the long getters below do the same.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13448920)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13448920);
        }
        return "";
    }

    /**
     * 是否开启严格模式, 默认false
     */
    public boolean isStrictMode() {
        return false;
    }

    /**
     * 获取最大重试次数, 默认10
     */
    public int getMaxRetryCount() {
        return 10;
    }

    /**
     * 获取最大缓存Report的条数, 默认1024
     */
    public int getMaxCacheSize() {
        return 1024;
    }

    /**
     * crash上报检测是否开启, 默认false
     */
    public boolean isCrashReportEnabled() {
        return false;
    }

    /**
     * 是否开启网络请求上报, 默认true
     */
    public boolean isNetworkEnabled() {
        return true;
    }

    /**
     * 是否开启本地采样, 默认true
     */
    public boolean isSamplingEnabled() {
        return true;
    }

    /**
     * 是否开启上报策略, 默认true
     */
    public boolean isReportEnabled() {
        return true;
    }

    /**
     * 是否开启debug模式, 默认false
     */
    public boolean isDebugMode() {
        return false;
    }

    /**
     * 是否开启低内存模式，默认false
     */
    public boolean isLowMemoryMode() {
        return false;
    }

    /**
     * 是否仅前台, 默认true
     */
    public boolean isForegroundOnly() {
        return true;
    }

    /**
     * 请求超时时间, 默认12000
     */
    public long getUploadTimeoutMillis() {
        // FreezeMonitor adds 1000 to its defaults' upload timeout to get the freeze threshold,
        // which gives 13000ms when this value applies.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13100065)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13100065);
        }
        return 12000L;
    }

    /**
     * 建立连接超时时间, 默认5000
     */
    public long getConnectTimeoutMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3634384)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3634384);
        }
        return 5000L;
    }

    /**
     * 获取最大阈值
     */
    public long getMaxDurationMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3295223)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3295223);
        }
        // Long.MAX_VALUE means any long duration compares as within the maximum; adding to it
        // would overflow to a negative.
        return Long.MAX_VALUE;
    }

    /**
     * 是否详细日志
     */
    public boolean isVerboseLogging() {
        return false;
    }

    /**
     * 失败上报重试延时
     */
    public int getRetryDelay(){return 0;}

    /**
     * 间隔
     */
    public int getIntervalMillis(){return 3000;}
}
