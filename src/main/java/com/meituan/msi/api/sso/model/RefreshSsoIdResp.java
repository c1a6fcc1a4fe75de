/*
 * Holds the one field named as refreshSsoId's response, the ssoId string, in a public-field
 * @MsiSupport type with no methods.
 */
package com.meituan.msi.api.sso.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class RefreshSsoIdResp {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3496635688821070569L);
    }

    public String ssoId;
}
