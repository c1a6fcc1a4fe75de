/*
 * Holder for one package of a mini-program, read from a JSON object; every string field defaults
 * to empty when its key is missing.
 */
package com.meituan.android.mercury.msc.adaptor.bean;

import org.json.JSONObject;

/** One package of a mini-program (name, version, download url, md5). */
public class MSCPackageInfo {
    public String name;
    public String version;
    public String url;
    public String md5;
    public String type;

    /**
     * A null object gives null, so callers can pass optJSONObject results straight in.
     */
    public static MSCPackageInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MSCPackageInfo info = new MSCPackageInfo();
        info.name = json.optString("name");
        info.version = json.optString("version");
        info.url = json.optString("url");
        info.md5 = json.optString("md5");
        info.type = json.optString("type");
        return info;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
