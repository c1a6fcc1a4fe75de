/*
 * Builds the record reported when a bridge callback fails. bridgeCallbackFailure() creates an
 * instance stamped with the failure type, code and current time. The chained setters then fill in
 * the call details, and each returns this so the calls can be strung together.
 * isBridgeCallbackFail lets a caller decide from a status string whether such a record applies.
 */
package com.sankuai.titans.statistics.impl.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeCallFailInfo extends BridgeBaseInfo {
    public static final String BRIDGE_CALLBACK_FAILURE = "BridgeCallbackFailure";
    public static final String BRIDGE_CALLBACK_FAILURE_CODE = "12200";
    /**
     * Status value that isBridgeCallbackFail treats as a failure; the comparison is exact and
     * case-sensitive.
     */
    public static final String BRIDGE_STATUS_FAIL = "fail";

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(6982362105963857054L);
    }


    @SerializedName("errorCode")
    @Expose
    public String errorCode;

    public BridgeCallFailInfo setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public BridgeCallFailInfo setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * The error text goes into the inherited message field, because this class has no separate
     * errorMessage field.
     */
    public BridgeCallFailInfo setErrorMessage(String errorMessage) {
        this.message = errorMessage;
        return this;
    }

    public BridgeCallFailInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeCallFailInfo setParam(String param) {
        this.param = param;
        return this;
    }

    public BridgeCallFailInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeCallFailInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * Each call returns a fresh instance whose recordTime is read at creation, so create it when
     * the failure happens. If a patch is installed in changeQuickRedirect, PatchProxy returns the
     * patch's result instead of running the body.
     */
    public static BridgeCallFailInfo bridgeCallbackFailure() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 15753901)) {
            return (BridgeCallFailInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 15753901);
        }
        BridgeCallFailInfo bridgeCallFailInfo = new BridgeCallFailInfo();
        bridgeCallFailInfo.type = BRIDGE_CALLBACK_FAILURE;
        bridgeCallFailInfo.code = BRIDGE_CALLBACK_FAILURE_CODE;
        bridgeCallFailInfo.recordTime = System.currentTimeMillis();

        return bridgeCallFailInfo;
    }

    public static boolean isBridgeCallbackFail(String status) {
        Object[] patchArgs = {status};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9850528)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9850528);
        }
        // Calling equals on the constant makes a null status return false instead of throwing, and
        // "FAIL" also returns false.
        return BRIDGE_STATUS_FAIL.equals(status);
    }
}
