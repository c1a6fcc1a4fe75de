/*
 * Turns tunnel data and connection events for a request into statistics calls on the
 * NvNetworkManager connection looked up by the request's URL. Both entry points are static and
 * look the connection up again on every call. A byte event code picks which statistic is recorded.
 * Codes not matched by a switch case are ignored, and nothing happens when NvStringUtils.isEmpty
 * judges the URL empty. Before running its own body, each method asks PatchProxy whether a
 * redirect is registered on changeQuickRedirect; if so, it forwards its boxed arguments there and
 * returns.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.NvNetworkManager;
import com.dianping.nvnetwork.RequestData;
import com.dianping.nvnetwork.tnold.TunnelCallback;
import com.dianping.nvtunnelkit.utils.NvStringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkTunnelDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2769095703625609248L);
    }

    /**
     * The byte b picks the record: 0 logs a send with time and i, 1 logs a receive at time, and 3
     * logs a finish at time plus the request's type. Any other code, including 2, records nothing.
     */
    public static <C extends TunnelCallback> void handleDataEvent(RequestData requestData, C c, long time, int i, byte b) {
        Object[] objArr = {requestData, c, new Long(time), new Integer(i), new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10037422)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10037422);
            return;
        }
        String str = requestData.url;
        if (!NvStringUtils.isEmpty(str)) {
            NvNetworkManager.NvConnection connection = NvNetworkManager.getConnection(str);
            switch (b) {
                case 0:
                    connection.recordSend(time, i);
                    return;
                case 1:
                    connection.recordReceive(time);
                    return;
                case 3:
                    connection.recordFinish(time);
                    connection.recordRequestType(requestData.type);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only codes 0, 4 and 5 are handled, as connect, disconnect and connect failure. The default
     * branch is written before case 4, but the order of cases in a switch does not change which
     * case matches.
     */
    public static <C extends TunnelCallback> void handleConnEvent(RequestData requestData, C c, byte b) {
        Object[] objArr = {requestData, c, new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11864054)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11864054);
            return;
        }
        String str = requestData.url;
        if (!NvStringUtils.isEmpty(str)) {
            NvNetworkManager.NvConnection connection = NvNetworkManager.getConnection(str);
            switch (b) {
                case 0:
                    connection.recordConnect();
                    return;
                default:
                    return;
                case 4:
                    connection.recordDisconnect();
                    return;
                case 5:
                    connection.recordConnectFail();
                    return;
            }
        }
    }
}
