/*
 * Gson-mapped holder for a list of CDN host names, read from the JSON key hosts.
 */
package com.sankuai.meituan.mtimageloader.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CDNConfig implements Serializable {
    @SerializedName("hosts")
    public List<String> hosts;

    /**
     * Instances created without JSON get an empty list.
     */
    public CDNConfig() {
        hosts = new ArrayList<>();
    }
}
