/*
 * Builds a record typed NativeBridgeTime for a native bridge call. bridgeTiming() stamps a new
 * instance with that type, a code and the creation time. Chained setters then fill in the call
 * details and, when needed, an error code and message. It has the same fields and setters as
 * BridgeCallFailInfo and differs only in the type and code its factory writes.
 */
package com.sankuai.titans.statistics.impl.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeTimingInfo extends BridgeBaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-6861104670300971548L);
    }

    @SerializedName("errorCode")
    @Expose
    public String errorCode;

    public BridgeTimingInfo setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public BridgeTimingInfo setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Stored in the inherited message field, as in BridgeCallFailInfo.
     */
    public BridgeTimingInfo setErrorMessage(String errorMessage) {
        this.message = errorMessage;
        return this;
    }

    public BridgeTimingInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeTimingInfo setParam(String param) {
        this.param = param;
        return this;
    }

    public BridgeTimingInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeTimingInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * Type and code are literals here, while the other factories use named constants. recordTime
     * marks when this instance is created.
     */
    public static BridgeTimingInfo bridgeTiming() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 4282079)) {
            return (BridgeTimingInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 4282079);
        }
        BridgeTimingInfo bridgeTimingInfo = new BridgeTimingInfo();
        bridgeTimingInfo.type = "NativeBridgeTime";
        bridgeTimingInfo.code = "42000";
        bridgeTimingInfo.recordTime = System.currentTimeMillis();

        return bridgeTimingInfo;
    }
}
