/*
 * Extends DataBaseModel with an AccessToken, an AccountInfo in bizAcct and a NeedChangeModel;
 * MobileSwitchResponse and NormalResponse build on this shape. Each of the three stays null until
 * set, so callers that read nested values need a null check first.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class TokenBaseModel extends DataBaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AccessToken accessToken;
    public AccountInfo bizAcct;
    public NeedChangeModel needChange;

    static {
        PaladinFacade.recordId(9215589987794953220L);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public AccountInfo getBizAcct() {
        return bizAcct;
    }

    public NeedChangeModel getNeedChange() {
        return needChange;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setBizAcct(AccountInfo bizAcct) {
        this.bizAcct = bizAcct;
    }

    public void setNeedChange(NeedChangeModel needChange) {
        this.needChange = needChange;
    }
}
