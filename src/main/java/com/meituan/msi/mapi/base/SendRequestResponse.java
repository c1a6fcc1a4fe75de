/*
 * Result of the mapi sendRequest API. result carries the response body as a string, the status
 * code and the response headers, while error holds failure details as an untyped object.
 */
package com.meituan.msi.mapi.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SendRequestResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5128400412979635483L);
    }
    public Result result;
    public Object error;

    @MsiSupport
    public static class Result {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;
        public int statusCode;
        public Object responseHeaders;
    }
}
