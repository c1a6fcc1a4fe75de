/*
 * Result of both config calls in IRequest: a base URL string, an environment string, and headers
 * and params held as untyped Objects whose contents the implementation decides.
 */
package com.meituan.msi.api.extension.kl.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCommonRequestConfigResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String baseURL;
    public Object headers;
    public Object params;
    public String env;

    static {
        PaladinFacade.recordId(-176776565935870483L);
    }
}
