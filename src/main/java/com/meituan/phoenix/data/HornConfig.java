/*
 * Gson target for the remote Phoenix config. When the JSON lacks allow_list, that list stays
 * empty, while a missing rules field leaves rules null.
 */
package com.meituan.phoenix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Phoenix's Horn config: master switch, API allow switch and list, and the fail-over rules. */
public class HornConfig {
    @SerializedName("enabled")
    public boolean enabled;
    @SerializedName("allowed")
    public boolean allowed;
    @SerializedName("allow_list")
    public List<String> allowList = new ArrayList<>();
    @SerializedName("rules")
    public List<ConfigRule> rules;
}
