/*
 * Builds the record for the start of a bridge execution. bridgeExecStart() stamps a new instance
 * with the exec-start type, code and creation time. Chained setters then add the method, callback
 * id, parameters, source, status and raw message. Unlike the exception records, it keeps the raw
 * message in its own originalMessage field.
 */
package com.sankuai.titans.statistics.impl.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeCallInfo extends BridgeBaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(8468216642024948056L);
    }

    public static final String BRIDGE_EXEC_START = "BridgeExecStart";
    public static final String BRIDGE_EXEC_START_CODE = "32030";

    /**
     * Serialized under the key originalMessage, separately from source and param.
     */
    @SerializedName("originalMessage")
    @Expose
    public String originalMessage;

    public BridgeCallInfo setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public BridgeCallInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeCallInfo setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
        return this;
    }

    public BridgeCallInfo setParam(String param) {
        this.param = param;
        return this;
    }

    public BridgeCallInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeCallInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * recordTime is read when this runs, so call it at the moment execution starts. The setters
     * leave type, code and time untouched.
     */
    public static BridgeCallInfo bridgeExecStart() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 12411647)) {
            return (BridgeCallInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 12411647);
        }
        BridgeCallInfo bridgeCallInfo = new BridgeCallInfo();
        bridgeCallInfo.type = BRIDGE_EXEC_START;
        bridgeCallInfo.code = BRIDGE_EXEC_START_CODE;
        bridgeCallInfo.recordTime = System.currentTimeMillis();

        return bridgeCallInfo;
    }
}
