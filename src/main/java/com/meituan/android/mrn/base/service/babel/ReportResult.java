/*
 * Holds a report outcome as a numeric code and a message; the shared SUCCESS and FAILURE instances
 * use codes 0 and -1 with empty messages.
 */
package com.meituan.android.mrn.base.service.babel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportResult<T> {
    /**
     * This is a single shared instance whose code and message fields are public and writable, so
     * any change to it is seen by every holder.
     */
    public static final ReportResult FAILURE = new ReportResult(-1, "");
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ReportResult SUCCESS = new ReportResult(0, "");
    public int code;
    public String message;

    public ReportResult(int code, String message) {
        Object[] patchArgs = {new Integer(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 6626949)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 6626949);
        } else {
            this.code = code;
            this.message = message;
        }
    }
}
