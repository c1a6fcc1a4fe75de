/*
 * Describes one entry of the update server's bundle list, filled by Gson from the JSON keys named
 * in the SerializedName annotations. BundleNames joins machId and version into the directory name.
 */
package com.sankuai.waimai.mach.manager.download.update;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bundle offered by the bundle update server: its id (bundle name), version, download url and checksum.
 */
@Keep
public class BundleInfo implements Serializable {
    @SerializedName("mach_id")
    public String machId;
    @SerializedName("version")
    public String version;
    @SerializedName("url")
    public String url;
    @SerializedName("md5")
    public String md5;

    public String getMachId() {
        return machId;
    }

    public String getVersion() {
        return version;
    }
}
