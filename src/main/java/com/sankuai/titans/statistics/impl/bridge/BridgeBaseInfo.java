/*
 * Shared Gson payload for the bridge statistics records below: each subclass fills these five call
 * fields alongside the type, code, recordTime and message it inherits from BaseInfo. Gson writes
 * only @Expose fields when it is set to skip fields that lack that annotation.
 */
package com.sankuai.titans.statistics.impl.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class BridgeBaseInfo extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-1530249918276039997L);
    }

    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("callbackId")
    @Expose
    public String callbackId;
    @SerializedName("param")
    @Expose
    public String param;
    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("status")
    @Expose
    public String status;


}
