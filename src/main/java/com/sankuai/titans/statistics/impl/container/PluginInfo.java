/*
 * Builds a "WebPluginException" record with code "12040" when a plugin fails. The record holds the
 * plugin's name, version and lifecycle stage, plus the stack trace of the throwable. The call is
 * offered to PatchProxy before anything is built.
 */
package com.sankuai.titans.statistics.impl.container;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class PluginInfo extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3488754978295029255L);
    }

    @Expose
    @SerializedName("pluginName")
    public String pluginName; // 插件名

    @Expose
    @SerializedName("pluginVersion")
    public String pluginVersion; // 插件版本

    @Expose
    @SerializedName("lifecycle")
    public String lifecycle; // 插件生命周期

    /**
     * The three strings are stored as given. The parameter order is name, version, lifecycle, and
     * because all three are String, mixing them up still compiles.
     */
    public static PluginInfo pluginException(String pluginName, String pluginVersion, String lifecycle, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{pluginName, pluginVersion, lifecycle, throwable}, null, changeQuickRedirect, 13819242)) {
            return (PluginInfo) PatchProxy.accessDispatch(new Object[]{pluginName, pluginVersion, lifecycle, throwable}, null, changeQuickRedirect, 13819242);
        }
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.type = "WebPluginException";
        pluginInfo.code = "12040";
        pluginInfo.recordTime = System.currentTimeMillis();
        // The message is the throwable's stack trace as text, produced by Android's
        // Log.getStackTraceString.
        pluginInfo.message = Log.getStackTraceString(throwable);
        pluginInfo.pluginName = pluginName;
        pluginInfo.pluginVersion = pluginVersion;
        pluginInfo.lifecycle = lifecycle;
        return pluginInfo;

    }
}
