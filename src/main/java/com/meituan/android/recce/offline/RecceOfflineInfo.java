/*
 * Holds the metadata of an offline package as Gson reads it through the serialized names, and
 * decides whether this client may use that package. compatible puts three checks behind
 * HornConfigManager.checkRecceOfflineCompatible: the prop protocol version, a fixed SDK version
 * tested against the package's min/max range, and each listed plugin's installed version tested
 * against its own range. saveToRecceOfflineFile attaches the object to the stored package that
 * matches its business id and version. Every method apart from the plain getters and setters first
 * offers the call to PatchProxy, and when support is reported it returns accessDispatch's result
 * instead of running its own body.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.abtest.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class RecceOfflineInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 3999308552576176495L;

    /**
     * Free-form business section of the metadata. No compatibility check here reads it, and
     * toString does not print it.
     */
    @SerializedName("biz")
    public Map<String, Object> biz;

    /**
     * Upper bound of the SDK range. recceSDKVersionCompatible tests the fixed version string
     * against it.
     */
    @SerializedName("android_max_recce_sdk_version")
    public String maxRecceSdkVersion;

    /**
     * Lists of string maps keyed by name. This class only stores and prints them.
     */
    @SerializedName("md5")
    public HashMap<String, List<HashMap<String, String>>> md5;

    @SerializedName("android_min_recce_sdk_version")
    public String minRecceSdkVersion;

    /**
     * Maps a plugin name to its allowed version range. A null or empty map places no restriction
     * on plugins.
     */
    @SerializedName("android_plugin_info")
    public HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo;

    /**
     * Any negative value means unset, and the check then treats it as major version 1.
     */
    @SerializedName("prop_major_version")
    public int propMajorVersion;

    @SerializedName("prop_minor_version")
    public int propMinorVersion;

    @SerializedName("prop_patch_version")
    public int propPatchVersion; // 暂时无用

    public String version; // 离线包版本

    static {
        PaladinFacade.recordId(-735723485670940230L);
    }

    /**
     * Gson calls this no-argument constructor, so a prop key missing from the JSON leaves its
     * field at -1, the unset marker.
     */
    public RecceOfflineInfo() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6657766)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6657766);
            return;
        }
        propMajorVersion = -1;
        propMinorVersion = -1;
        propPatchVersion = -1;
    }

    public boolean compatible(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2839042)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2839042);
        }
        // When this switch returns false, the package counts as compatible and none of the three
        // checks runs.
        if (!HornConfigManager.checkRecceOfflineCompatible(context)) {
            return true;
        }

        // The checks run in this order and stop at the first false, so a prop mismatch skips both
        // version-range checks.
        return propVersionCompatible() && recceSDKVersionCompatible() && pluginVersionCompatible();
    }

    /**
     * Every non-null entry must find the installed plugin version inside its range, and a single
     * miss rejects the whole package.
     */
    public boolean pluginVersionCompatible() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2845374)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2845374);
        }
        HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo = getPluginInfo();
        if (pluginInfo == null || pluginInfo.size() == 0) {
            return true;
        }

        // Installed plugin versions keyed by plugin name, fetched once and used for all entries.
        Map<String, Object> recceServicesPluginMap = RecceOfflineFileUtil.getPluginMap("");

        for (Map.Entry<String, RecceOfflinePluginVersionInfo> item : pluginInfo.entrySet()) {
            RecceOfflinePluginVersionInfo pluginVersionInfo = item.getValue();
            // A null range sets no limit for that plugin.
            if (pluginVersionInfo == null) {
                continue;
            }
            String pluginName = item.getKey();
            // For a plugin that is missing from the map, String.valueOf produces the text "null",
            // and that text is range-checked like any other version.
            String pluginVersion = String.valueOf(recceServicesPluginMap.get(pluginName));
            if (!RecceOfflineFileUtil.isVersionInRange(
                    pluginVersion,
                    pluginVersionInfo.getMinPluginVersion(),
                    pluginVersionInfo.getMaxPluginVersion())
            ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only major version 1 with minor 7 or below passes. For example, major -1 with minor 9
     * becomes 1 and 9 and fails on the minor; -1 and -1 becomes 1 and 7 and passes; major 2 fails
     * whatever the minor is.
     */
    public boolean propVersionCompatible() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4129974)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4129974);
        }
        // 未设置（负数）时主版本按 1、次版本按 7 处理
        int major = 1;
        if (propMajorVersion >= 0) {
            major = propMajorVersion;
        }
        int minor = 7;
        if (propMinorVersion >= 0) {
            minor = propMinorVersion;
        }
        return 7 >= minor && 1 == major;
    }

    public boolean recceSDKVersionCompatible() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13675600)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13675600);
        }
        // Packages are judged against this literal, so the accepted range moves only when this
        // text is edited.
        String sdkVersion = "1.26.0.8";
        // RecceOfflineFileUtil.isVersionInRange decides how a null min or max is treated.
        return RecceOfflineFileUtil.isVersionInRange(sdkVersion, getMinRecceSdkVersion(), getMaxRecceSdkVersion());
    }

    public void saveToRecceOfflineFile(Context context, String businessId) {
        Object[] os = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9881829)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9881829);
            return;
        }
        // Without a version there is no stored package to match, so the call returns with no
        // effect.
        if (TextUtils.isEmpty(version)) {
            return;
        }

        RecceOfflineFile2 recceOfflineFile2
                = OfflineFileStore.findOfflineFile(
                        context, businessId, version);
        // If no stored package matches this business id and version, the call ends quietly.
        if (recceOfflineFile2 != null) {
            recceOfflineFile2.setRecceOfflineInfo(context, this);
        }
    }

    public Map<String, Object> getBiz() {
        return biz;
    }

    public String getMaxRecceSdkVersion() {
        return maxRecceSdkVersion;
    }

    public HashMap<String, List<HashMap<String, String>>> getMd5() {
        return md5;
    }

    public String getMinRecceSdkVersion() {
        return minRecceSdkVersion;
    }

    public HashMap<String, RecceOfflinePluginVersionInfo> getPluginInfo() {
        return pluginInfo;
    }

    public int getPropMajorVersion() {
        return propMajorVersion;
    }

    public int getPropMinorVersion() {
        return propMinorVersion;
    }

    public int getPropPatchVersion() {
        return propPatchVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setBiz(Map<String, Object> biz) {
        this.biz = biz;
    }

    public void setMaxRecceSdkVersion(String maxRecceSdkVersion) {
        this.maxRecceSdkVersion = maxRecceSdkVersion;
    }

    public void setMd5(HashMap<String, List<HashMap<String, String>>> md5) {
        this.md5 = md5;
    }

    public void setMinRecceSdkVersion(String minRecceSdkVersion) {
        this.minRecceSdkVersion = minRecceSdkVersion;
    }

    public void setPluginInfo(HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public void setPropMajorVersion(int propMajorVersion) {
        this.propMajorVersion = propMajorVersion;
    }

    public void setPropMinorVersion(int propMinorVersion) {
        this.propMinorVersion = propMinorVersion;
    }

    public void setPropPatchVersion(int propPatchVersion) {
        this.propPatchVersion = propPatchVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8879575)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8879575);
        }
        // biz is left out of this text.
        return "RecceOfflineInfo{" +
                "version='" + version + '\'' +
                ", propMajorVersion=" + propMajorVersion +
                ", propMinorVersion=" + propMinorVersion +
                ", propPatchVersion=" + propPatchVersion +
                ", md5=" + md5 +
                ", pluginInfo=" + pluginInfo +
                ", minRecceSdkVersion='" + minRecceSdkVersion + '\'' +
                ", maxRecceSdkVersion='" + maxRecceSdkVersion + '\'' +
                '}';
    }


}
