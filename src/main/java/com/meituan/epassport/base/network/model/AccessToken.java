/*
 * Holds an access token and a refresh token together with their two integer timing values. It can
 * be built field by field through the no-argument constructor and setters, or in one step through
 * the four-argument constructor. It is Serializable and marked @Keep, and RefreshToken and
 * TokenBaseModel each carry one as a field.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class AccessToken implements Serializable {
    /**
     * Static hook that PatchProxy checks in the four-argument constructor; while
     * PatchProxy.isSupport succeeds for it, the constructor body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String accessToken;         // access token
    public int expireIn;               // 多久有效
    public int refreshIn;         //多久后更新
    public String refreshToken;       // 登录刷新用的refresh_token

    static {
        PaladinFacade.recordId(5862855275610417732L);
    }

    /**
     * Both strings come first, then expireIn and refreshIn, which is not the order the fields are
     * declared in. The ints are boxed for PatchProxy; if dispatch happens, the return leaves every
     * field at its default (null or 0).
     */
    public AccessToken(String accessToken, String refreshToken, int expireIn, int refreshIn) {
        if (PatchProxy.isSupport(new Object[]{accessToken, refreshToken, new Integer(expireIn), new Integer(refreshIn)}, this, changeQuickRedirect, 4177370)) {
            PatchProxy.accessDispatch(new Object[]{accessToken, refreshToken, new Integer(expireIn), new Integer(refreshIn)}, this, changeQuickRedirect, 4177370);
            return;
        }
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    /**
     * Leaves all fields at their defaults, null for the strings and 0 for the ints, until the
     * setters fill them.
     */
    public AccessToken() {
    }

    /**
     * 获取用户的accessToken
     */
    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * 获取当前accessToken的过期时间
     */
    public int getExpireIn() {
        return this.expireIn;
    }

    public int getRefreshIn() {
        return this.refreshIn;
    }


    /**
     * 获取刷新用的token
     */
    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
