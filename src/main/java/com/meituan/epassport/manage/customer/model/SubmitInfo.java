/*
 * Adds one login name string to the shared DataBaseModel fields; the accessors only read and write
 * that public field, which stays null until set.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class SubmitInfo extends DataBaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String loginName;

    static {
        PaladinFacade.recordId(8696065199522416501L);
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

}
