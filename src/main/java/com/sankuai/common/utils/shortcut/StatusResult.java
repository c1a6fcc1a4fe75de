/*
 * Carries a numeric status and a message, with no setters after construction; isSuccess treats
 * only status 200 as success.
 */
package com.sankuai.common.utils.shortcut;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7893498797614418716L);
    }

    /**
     * Delegates to the two-argument constructor with an empty message; the redirect check here
     * runs only after that delegation has finished.
     */
    public StatusResult(int status) {
        this(status, "");
        Object[] args = {status};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11914794)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11914794);
        }
    }

    public StatusResult(int status, String message) {
        Object[] args = {status, message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8186779)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8186779);
        } else {
            this.status = status;
            this.message = message;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any other code, including other values in the 2xx range, counts as failure.
     */
    public boolean isSuccess() {
        return status == 200;
    }
}
