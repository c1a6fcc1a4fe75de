/*
 * Pairs an optional client-side error with an optional server-side error so that one value can
 * carry either. toString decides which of the two to describe.
 */
package com.meituan.android.mss.net.error;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 联合来自服务端和客户端的错误
 */

public class CombinedError {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2689617052595881585L);
    }

    /**
     * Either field may be null; toString checks the client error first.
     */
    public ClientException clientError;
    public ServiceException serverError;

    public CombinedError(ClientException clientError, ServiceException serverError) {
        ChangeQuickRedirect changeQuickRedirect = CombinedError.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{clientError, serverError}, this, changeQuickRedirect, 681372)) {
            PatchProxy.accessDispatch(new Object[]{clientError, serverError}, this, changeQuickRedirect,
                    681372);
            return;
        }
        this.clientError = clientError;
        this.serverError = serverError;
    }

    @Override
    public String toString() {
        StringBuilder sb;
        ChangeQuickRedirect changeQuickRedirect = CombinedError.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13835748)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13835748);
        }
        // When both are set, only the client error is described. The server error is reported by
        // its code alone through getCode, which yields "unknown" for an empty code; with neither
        // set, the text is "unknown error".
        if (clientError != null) {
            sb = new StringBuilder();
            sb.append("client error:");
            sb.append(clientError.toString());
        } else if (serverError != null) {
            sb = new StringBuilder();
            sb.append("server error:");
            sb.append(serverError.getCode());
        } else {
            return "unknown error";
        }
        return sb.toString();
    }
}
