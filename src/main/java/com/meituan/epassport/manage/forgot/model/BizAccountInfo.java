/*
 * Response model that adds one BizInfoResult under bizAccount, with a plain getter and setter, to
 * whatever TokenBaseModel declares.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class BizAccountInfo extends TokenBaseModel {
    static {
        PaladinFacade.recordId(-1237326684094376419L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setBizAccount is called or the model is filled by other code.
     */
    public BizInfoResult bizAccount;

    public BizInfoResult getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(BizInfoResult bizAccount) {
        this.bizAccount = bizAccount;
    }
}
