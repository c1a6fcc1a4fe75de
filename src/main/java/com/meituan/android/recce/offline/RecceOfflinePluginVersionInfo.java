/*
 * A Gson-mapped min and max version pair for one plugin. RecceOfflineInfo.pluginVersionCompatible
 * uses it as the range that the installed plugin version must fall in. Either bound is null when
 * its key is absent from the JSON, and RecceOfflineFileUtil.isVersionInRange then decides what a
 * null bound means.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class RecceOfflinePluginVersionInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1268166728165264265L;

    /**
     * Passed to the range check as the upper bound, after the minimum.
     */
    @SerializedName("max_plugin_version")
    public String maxPluginVersion;

    @SerializedName("min_plugin_version")
    public String minPluginVersion;

    static {
        PaladinFacade.recordId(-587404388630521459L);
    }

    public String getMaxPluginVersion() {
        return maxPluginVersion;
    }

    public String getMinPluginVersion() {
        return minPluginVersion;
    }

    public void setMaxPluginVersion(String maxPluginVersion) {
        this.maxPluginVersion = maxPluginVersion;
    }

    public void setMinPluginVersion(String minPluginVersion) {
        this.minPluginVersion = minPluginVersion;
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflinePluginVersionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9461542)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9461542);
        }
        // The printed label differs from the class name, so searching logs for the class name will
        // not find this text.
        return "RecceOfflinePluginBean{" +
                "maxPluginVersion='" + maxPluginVersion + '\'' +
                ", minPluginVersion='" + minPluginVersion + '\'' +
                '}';
    }
}
