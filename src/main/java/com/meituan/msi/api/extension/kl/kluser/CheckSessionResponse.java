/*
 * Response for checkSession, carrying back a single token string.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CheckSessionResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;

    static {
        PaladinFacade.recordId(4820288721973152791L);
    }
}
