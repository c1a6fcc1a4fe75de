/*
 * Checks incoming bridge calls and reports the malformed ones. Both reportInvalidProtocol
 * overloads end in the same rule, the three-argument checkBridgeProtocolValid. That rule runs
 * either on parts passed in or on the method, callbackId and args query parameters of a URL. Only
 * a failing check leads, through reportValidInfo, to a parameters-exception record sent to the
 * bridge report service. reportInvalidBridgeCall takes a separate path and sends a BridgeInfo to
 * the statistics service.
 */
package com.sankuai.titans.statistics.impl.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;
import com.sankuai.titans.statistics.impl.TitansStatisticsUtil;

public class BridgeReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(6759389564620594525L);
    }

    private static boolean checkBridgeProtocolValid(String message) {
        Object[] patchArgs = {message};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9595398)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9595398);
        }
        try {
            Uri uri = Uri.parse(message);
            String method = uri.getQueryParameter("method");
            String callbackId = uri.getQueryParameter("callbackId");
            String args = uri.getQueryParameter("args");
            return checkBridgeProtocolValid(method, args, callbackId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports unconditionally, with no validity check. method, callbackId and param are sent as
     * empty strings and source as TITANS, so only the page URL, raw message and container name
     * identify the call. Any exception while building or sending is caught and dropped, so it
     * never reaches the caller.
     */
    public static void reportInvalidBridgeCall(String pageUrl, String originalMsg, String containerName) {
        Object[] patchArgs = {pageUrl, originalMsg, containerName};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 2599227)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 2599227);
            return;
        }
        try {
            BridgeInfo bridgeinfo = new BridgeInfo()
                    .setMethod("")
                    .setSource("TITANS")
                    .setPageUrl(pageUrl)
                    .setCallbackId("")
                    .setParam("")
                    .setOriginalMessage(originalMsg)
                    .setContainerName(containerName);
            ServiceManagerUtil.getStatisticsService()
                    .reportBridgeInfo(bridgeinfo);
        } catch (Exception e) {

        }
    }

    /**
     * The summary message has the form "method:m,callbackId:c,args:a", and null parts print as
     * "null". Nothing is reported when the parts pass the check.
     */
    public static void reportInvalidProtocol(String method, String args, String callBackId, String originalMessage) {
        Object[] patchArgs = {method, args, callBackId, originalMessage};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 14423790)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 14423790);
            return;
        }
        if (!checkBridgeProtocolValid(method, args, callBackId)) {
            String message = "method:" + method + ",callbackId:" + callBackId + ",args:" + args;
            reportValidInfo(message, originalMessage);
        }
    }

    /**
     * Sends a parameters-exception record for a call that failed the check. message becomes the
     * record's message, and originalMessage becomes its source.
     */
    private static void reportValidInfo(String message, String originalMessage) {
        Object[] patchArgs = {message, originalMessage};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 15069546)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 15069546);
            return;
        }
        BridgeExceptionInfo bridgeExceptionInfo = BridgeExceptionInfo.bridgeParamsException(message, originalMessage);
        TitansStatisticsUtil.bridgeReportService().bridgeException(bridgeExceptionInfo);
    }

    public static void reportInvalidProtocol(String url, String originalMessage) {
        Object[] patchArgs = {url, originalMessage};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 5078211)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 5078211);
            return;
        }
        // In this overload the whole URL becomes the reported message, not a summary of its parts.
        if (!checkBridgeProtocolValid(url)) {
            String message = url;
            reportValidInfo(message, originalMessage);
        }
    }

    /**
     * All three parts must be non-empty, and args is tested as a JSON object only by its first and
     * last characters, without parsing. For example, "{x}" passes although it is not valid JSON,
     * while "[1]" and "{" fail.
     */
    private static boolean checkBridgeProtocolValid(String method, String args, String callbackid) {
        Object[] patchArgs = {method, args, callbackid};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 12393490)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 12393490);
        }
        try {
            return !TextUtils.isEmpty(method)
                    && !TextUtils.isEmpty(callbackid)
                    && !TextUtils.isEmpty(args)
                    && args.startsWith("{")
                    && args.endsWith("}");
        } catch (Exception e) {
            return false;
        }
    }
}
