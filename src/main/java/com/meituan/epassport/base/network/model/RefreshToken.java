/*
 * Wraps a single AccessToken in the field token, so the token pair sits one level down. token
 * stays null until set, so getToken may return null.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class RefreshToken implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AccessToken token;

    static {
        PaladinFacade.recordId(-6980129120690487991L);
    }

    public AccessToken getToken() {
        return token;
    }

    public void setToken(AccessToken token) {
        this.token = token;
    }
}
