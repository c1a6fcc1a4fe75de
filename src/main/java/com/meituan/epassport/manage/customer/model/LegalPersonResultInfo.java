/*
 * Delivered through LegalPersonView.onLegalPersonResult, it holds only a response code string in a
 * public field with plain accessors, and that field is null until set.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class LegalPersonResultInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String responseCode;

    static {
        PaladinFacade.recordId(1320241652610793054L);
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
