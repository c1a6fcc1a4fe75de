/*
 * Gson-mapped reply for preload; the bridge only sets result to true.
 */
package com.sankuai.waimai.machpro.msi;

import com.google.gson.annotations.SerializedName;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WarmUpResponse {

    @SerializedName("result")
    public Boolean result;

}
