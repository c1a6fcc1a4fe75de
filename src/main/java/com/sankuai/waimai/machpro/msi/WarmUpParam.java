/*
 * Gson-mapped request body for the preload API; bundle_name and need_bundle_warm_up are marked
 * required, while sub_bundle is optional and MachProCommonMsiBridge does not read it.
 */
package com.sankuai.waimai.machpro.msi;

import com.google.gson.annotations.SerializedName;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;

@MsiSupport
public class WarmUpParam {

    @SerializedName("bundle_name")
    @MsiParamChecker(required = true)
    public String bundleName;

    @SerializedName("need_bundle_warm_up")
    @MsiParamChecker(required = true)
    public Boolean warmUpBundle;

    @SerializedName("sub_bundle")
    public ArrayList<String> subBundles;

}
