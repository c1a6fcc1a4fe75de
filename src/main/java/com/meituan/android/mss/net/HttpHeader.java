/*
 * A plain name/value pair for one HTTP header; RequestWrapper copies request headers into a list
 * of these, and StsAuthInterceptor passes that list to the signer.
 */
package com.meituan.android.mss.net;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpHeader {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4562829178358687901L);
    }

    public HttpHeader(String name, String value) {
        // When PatchProxy reports a patch for this method id, the call goes to accessDispatch and
        // the fields below stay unset.
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 16207794)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 16207794);
            return;
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String name;

    public String getValue() {
        return value;
    }

    public String value;

}
