/*
 * Result type of IAuthService.postAuth: the response body is read into a success flag and an auth
 * string.
 */
package com.meituan.android.mss.msi.upload.auth;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class AuthResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7151178376428627381L);
    }

    public boolean success;
    public String auth;
}
