/*
 * Per-bundle offline settings that Gson maps from snake-case JSON keys such as time_out and
 * offline_count onto plain fields with getters and setters. Keys missing from the JSON leave the
 * Java defaults, so booleans are false, numbers are 0 and lists and strings are null. whiteList
 * has no SerializedName, so it maps to the key whiteList. Only setTimeOut and toString carry the
 * PatchProxy check, and every other accessor reads or writes its field directly.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 单个bundle 的实体类
 */
@Keep
public class RecceOfflineHornBusinessBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 5184632830438380910L;

    static {
        PaladinFacade.recordId(5489774364379197716L);
    }

    /**
     * 是否开启预取
     */
    @SerializedName("enable_prefetch")
    public boolean enablePrefetch;

    /**
     * 白名单
     */
    public List<String> whiteList;

    /**
     * 无离线包时是否降级
     */
    @SerializedName("d_no_offline")
    public boolean downgradeWhenNoOffline;

    /**
     * 超时时间
     */
    @SerializedName("time_out")
    public long timeOut;

    /**
     * 离线包的数量
     */
    @SerializedName("offline_count")
    public int offlineCount;

    /**
     * 包名称
     */
    @SerializedName("bundle_name")
    public String bundleName;

    /**
     * 是否启用
     */
    @SerializedName("enable")
    public boolean enable;

    /**
     * 离线包信息
     */
    @SerializedName("offline_info")
    public List<RecceOfflineInfo> offlineInfo;

    /**
     * 默认版本
     */
    @SerializedName("default_version")
    public String defaultVersion;

    /**
     * 是否禁用缓存
     */
    @SerializedName("disable_cache")
    public boolean disableCache;

    /**
     * 是否开启离线请求上报
     */
    @SerializedName("enable_offline_request_report")
    public boolean enableOfflineRequestReport;

    public String getBundleName() {
        return bundleName;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }

    /**
     * Returned as stored; nothing here compares it with the size of offlineInfo.
     */
    public int getOfflineCount() {
        return offlineCount;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this bean, and the same
     * holds for getWhiteList.
     */
    public List<RecceOfflineInfo> getOfflineInfo() {
        return offlineInfo;
    }

    /**
     * 0 when the JSON has no time_out key, and no unit is applied here.
     */
    public long getTimeOut() {
        return timeOut;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    /**
     * True means caching is turned off, and false is also the value when disable_cache is absent.
     */
    public boolean isDisableCache() {
        return disableCache;
    }

    /**
     * Set from d_no_offline, and false when that key is absent.
     */
    public boolean isDowngradeWhenNoOffline() {
        return downgradeWhenNoOffline;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnableOfflineRequestReport() {
        return enableOfflineRequestReport;
    }

    public boolean isEnablePrefetch() {
        return enablePrefetch;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setDowngradeWhenNoOffline(boolean downgradeWhenNoOffline) {
        this.downgradeWhenNoOffline = downgradeWhenNoOffline;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableOfflineRequestReport(boolean enableOfflineRequestReport) {
        this.enableOfflineRequestReport = enableOfflineRequestReport;
    }

    public void setEnablePrefetch(boolean enablePrefetch) {
        this.enablePrefetch = enablePrefetch;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public void setOfflineInfo(List<RecceOfflineInfo> offlineInfo) {
        this.offlineInfo = offlineInfo;
    }

    public void setTimeOut(long timeOut) {
        // The long is boxed because the patch check takes its arguments as an Object array.
        Object[] args = {Long.valueOf(timeOut)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15533767)) {
            PatchProxy.accessDispatch(args, this, redirect, 15533767);
            return;
        }
        this.timeOut = timeOut;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1182334)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1182334);
        }
        // Nested lists print through their own toString, so a null offlineInfo or whiteList shows
        // as "null".
        return "RecceOfflineHornBusinessBean{" +
                "enablePrefetch=" + enablePrefetch +
                ", whiteList=" + whiteList +
                ", downgradeWhenNoOffline=" + downgradeWhenNoOffline +
                ", timeOut=" + timeOut +
                ", offlineCount=" + offlineCount +
                ", bundleName='" + bundleName + '\'' +
                ", enable=" + enable +
                ", offlineInfo=" + offlineInfo +
                ", defaultVersion='" + defaultVersion + '\'' +
                ", enableCache='" + disableCache + '\'' +
                '}';
    }
}
