/*
 * Holds one bundle's offline request for JSON mapping through Gson: a fetch mode and a version
 * string that may list several comma-separated entries. Both constructors set mode to
 * specified_only, and version stays null unless it is passed in. getVersion splits and filters the
 * string, and isVersionValid reduces that result to whether at least one entry was kept.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RecceOfflineBundleInfo implements Serializable {
    
    static {
        PaladinFacade.recordId(8244457913681776020L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "RecceOfflineBundleInfo";

    /**
     * Nothing in this class branches on mode; MODE_SPECIFIED_ONLY only serves as the constructors'
     * default.
     */
    public static final String MODE_CACHE_ONLY = "cache_only";

    public static final String MODE_SPECIFIED_ONLY = "specified_only";

    /**
     * 默认值为 specified_only
     */
    @SerializedName("mode")
    public String mode;

    /**
     * Comma-separated raw text such as "a,b"; getVersion returns its accepted entries as written.
     */
    @SerializedName("version")
    public String version;

    public static final long serialVersionUID = 4082608244660040230L;

    public RecceOfflineBundleInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14169253)) {
            PatchProxy.accessDispatch(args, this, redirect, 14169253);
            return;
        }
        mode = MODE_SPECIFIED_ONLY;
    }

    public RecceOfflineBundleInfo(String version) {
        Object[] args = {version};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12699379)) {
            PatchProxy.accessDispatch(args, this, redirect, 12699379);
            return;
        }
        mode = MODE_SPECIFIED_ONLY;
        this.version = version;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Returns the unsplit string, unlike getVersion.
     */
    public String getOriginVersion() {
        return version;
    }

    public boolean isVersionValid(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6557937)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6557937);
        }
        // True only for a non-null, non-empty list: if the only entry fails extraction, the list
        // is empty and the result is false, and if DebugUtils reports debug enabled the exception
        // from getVersion propagates from here instead.
        List<String> fetchParams = getVersion(context);
        return !(fetchParams == null || fetchParams.size() <= 0);
    }

    /**
     * 获取版本列表
     *
     * @return 版本列表，version 为空时返回 null
     */
    @SuppressWarnings("unchecked")
    public List<String> getVersion(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2196213)) {
            return (List<String>) PatchProxy.accessDispatch(args, this, redirect, 2196213);
        }
        if (TextUtils.isEmpty(version)) {
            return null;
        }

        //按逗号拆分，不合法的项在调试环境下抛出异常，否则记录日志并跳过
        String[] versionArray = version.split(",");
        List<String> fetchParams = null;
        // Java's split drops trailing empty strings, so for version "," the array has zero
        // elements and the method returns null rather than an empty list, while "a,,b" passes an
        // empty middle entry to extractVersion.
        if (versionArray != null && versionArray.length != 0) {
            fetchParams = new ArrayList<>();

            for (String specification : versionArray) {
                String realVersion = RecceOfflineFileUtil.extractVersion(specification);

                // A rejected entry either aborts the whole call with an exception or is logged and
                // skipped, and both messages show the full version string, not the single entry.
                if (TextUtils.isEmpty(realVersion)) {
                    if (DebugUtils.isDebugEnabled(context)) {
                        throw new IllegalArgumentException("存在不合法的版本号 " + version);
                    } else {
                        Log.e(TAG, "存在不合法的版本号 " + version);
                    }
                } else {
                    // The original entry is stored, not realVersion; extraction only decides
                    // whether the entry is kept.
                    fetchParams.add(specification);
                }
            }
        }

        return fetchParams;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5040821)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5040821);
        }
        return "RecceOfflineBundleInfo{" +
                "version='" + version + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
