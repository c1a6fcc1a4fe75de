/*
 * A Gson-bound HTTP DNS settings bean: @SerializedName ties each field to its JSON key, and
 * toString turns the bean back into JSON.
 */
package com.sankuai.titans.dns.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.dns.util.GsonUtil;

import java.util.List;

public class TitansHttpDnsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("enable")
    public boolean enable;               //dns总开关

    @Expose
    @SerializedName("whiteList")
    public List<String> whiteList;       //dns域名白名单

    static {
        PaladinFacade.recordId(-9051809280292226965L);
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        // When PatchProxy supports this method id, its dispatched result is returned and the Gson
        // path below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15928831)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15928831);
        }
        // Uses the shared Gson from GsonUtil.getExcludeGson rather than printing the fields by
        // hand.
        return GsonUtil.getExcludeGson().toJson(this);
    }
}
