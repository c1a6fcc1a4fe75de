/*
 * Creates the records reported when a bridge call cannot be carried out: no implementation, a
 * whitelist rejection, or bad parameters. Each static factory builds a new instance and sets the
 * type, code, current time and a message. The first two factories also copy the call's method,
 * callback id and arguments. Both parameter factories go through the private
 * getBridgeExceptionInfo, so they share one type and code and differ only in message and source.
 * Unlike BridgeCallInfo, these records store the raw message in source.
 */
package com.sankuai.titans.statistics.impl.bridge;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeExceptionInfo extends BridgeBaseInfo {
    public static final String BRIDGE_PARAMS_EXCEPTION = "BridgeParamsException";
    public static final String BBRIDGE_WHITE_LIST_INVALID_CODE = "12155";
    public static final String BRIDGE_WHITE_LIST_INVALID = "BridgeWhiteListInvalid";
    public static final String BRIDGE_PARAMS_EXCEPTION_CODE = "12130";

    public static final String BRIDGE_NO_IMPLEMENT = "BridgeNoImplement";
    public static final String BRIDGE_NO_IMPLEMENT_CODE = "12180";

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(3473979747135329478L);
    }

    /**
     * args is stored as param and originalMessage as source. The message is fixed Chinese text
     * saying that neither the new bridge nor the old bridge has an implementation of the method.
     */
    public static BridgeExceptionInfo bridgeNoImplement(String method, String callbackId, String args, String originalMessage) {
        Object[] patchArgs = {method, callbackId, args, originalMessage};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1399202)) {
            return (BridgeExceptionInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1399202);
        }
        BridgeExceptionInfo bridgeExceptionInfo = new BridgeExceptionInfo();
        bridgeExceptionInfo.method = method;
        bridgeExceptionInfo.callbackId = callbackId;
        bridgeExceptionInfo.param = args;
        bridgeExceptionInfo.source = originalMessage;
        bridgeExceptionInfo.type = BRIDGE_NO_IMPLEMENT;
        bridgeExceptionInfo.code = BRIDGE_NO_IMPLEMENT_CODE;
        bridgeExceptionInfo.recordTime = System.currentTimeMillis();
        bridgeExceptionInfo.message = "新桥和旧桥都找不到实现方法";

        return bridgeExceptionInfo;
    }

    /**
     * Uses the same field mapping as bridgeNoImplement, but the message holds the referer passed
     * in instead of fixed text, so the report records that referer.
     */
    public static BridgeExceptionInfo bridgeWhiteListInvalid(String method, String callbackId, String args, String originalMessage, String referer) {
        Object[] patchArgs = {method, callbackId, args, originalMessage, referer};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 829247)) {
            return (BridgeExceptionInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 829247);
        }
        BridgeExceptionInfo bridgeExceptionInfo = new BridgeExceptionInfo();
        bridgeExceptionInfo.method = method;
        bridgeExceptionInfo.callbackId = callbackId;
        bridgeExceptionInfo.param = args;
        bridgeExceptionInfo.source = originalMessage;
        bridgeExceptionInfo.type = BRIDGE_WHITE_LIST_INVALID;
        bridgeExceptionInfo.code = BBRIDGE_WHITE_LIST_INVALID_CODE;
        bridgeExceptionInfo.recordTime = System.currentTimeMillis();
        bridgeExceptionInfo.message = referer;

        return bridgeExceptionInfo;
    }

    /**
     * On these records method, callbackId and param stay unset, so only message and source
     * describe the problem.
     */
    private static BridgeExceptionInfo getBridgeExceptionInfo(String message, String source) {
        Object[] patchArgs = {message, source};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9397645)) {
            return (BridgeExceptionInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9397645);
        }
        BridgeExceptionInfo bridgeExceptionInfo = new BridgeExceptionInfo();
        bridgeExceptionInfo.type = BRIDGE_PARAMS_EXCEPTION;
        bridgeExceptionInfo.code = BRIDGE_PARAMS_EXCEPTION_CODE;
        bridgeExceptionInfo.recordTime = System.currentTimeMillis();
        bridgeExceptionInfo.message = message;
        bridgeExceptionInfo.source = source;
        return bridgeExceptionInfo;
    }

    /**
     * BridgeReportUtils calls this with a message built from the method, callback id and args, or
     * with the full URL, and passes the raw message as source.
     */
    public static BridgeExceptionInfo bridgeParamsException(String message, String source) {
        Object[] patchArgs = {message, source};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 2991745)) {
            return (BridgeExceptionInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 2991745);
        }

        return getBridgeExceptionInfo(message, source);
    }

    public static BridgeExceptionInfo bridgeParamsSchemeException(String originalMessage) {
        Object[] patchArgs = {originalMessage};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 7363930)) {
            return (BridgeExceptionInfo) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 7363930);
        }
       return getBridgeExceptionInfo("without js://_ opening message is " + originalMessage, "TITANS");
    }
}
