/*
 * Plain holder for one mini-program's meta info, filled from a JSON object by fromJson. Scalar
 * fields are read with optString. Packages go through MSCPackageInfo.fromJson, and an entry that
 * is absent or not an object is left out rather than causing an error.
 */
package com.meituan.android.mercury.msc.adaptor.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Meta info of one mini-program: its identity, version and packages. */
public class MSCAppMetaInfo {
    public String appId;
    public String appName;
    public String version;
    public String buildId;
    public String publishId;
    public String mainPath;
    public MSCPackageInfo mainPackage;
    public MSCPackageInfo configPackage;
    /**
     * Starts empty, so a parse with no sub-packages still yields a list.
     */
    public List<MSCPackageInfo> subPackages = new ArrayList<>();

    /**
     * A null object gives null, which callers such as MSCMetaInfo.parse skip.
     */
    public static MSCAppMetaInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MSCAppMetaInfo info = new MSCAppMetaInfo();
        // A missing key yields an empty string rather than null.
        info.appId = json.optString("appId");
        info.appName = json.optString("appName");
        info.version = json.optString("version");
        info.buildId = json.optString("buildId");
        info.publishId = json.optString("publishId");
        info.mainPath = json.optString("mainPath");
        // An absent key, or a value that is not an object, leaves the package null.
        info.mainPackage = MSCPackageInfo.fromJson(json.optJSONObject("mainPackage"));
        info.configPackage = MSCPackageInfo.fromJson(json.optJSONObject("configPackage"));
        JSONArray subs = json.optJSONArray("subPackages");
        // Without a "subPackages" array the list stays empty. Array entries that are not objects
        // are skipped, so the list holds only parsed packages.
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                MSCPackageInfo sub = MSCPackageInfo.fromJson(subs.optJSONObject(i));
                if (sub != null) {
                    info.subPackages.add(sub);
                }
            }
        }
        return info;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getMainPath() {
        return mainPath;
    }

    public MSCPackageInfo getMainPackage() {
        return mainPackage;
    }

    public MSCPackageInfo getConfigPackage() {
        return configPackage;
    }

    public List<MSCPackageInfo> getSubPackages() {
        // Returns the live list, so changes made by the caller affect this object.
        return subPackages;
    }
}
