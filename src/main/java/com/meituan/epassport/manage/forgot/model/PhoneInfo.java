/*
 * Serializable holder for one masked mobile string; it can be built empty and filled later, or
 * built with the value directly.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class PhoneInfo implements Serializable {
    static {
        PaladinFacade.recordId(-1686609361834457586L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String maskMobile;

    /**
     * Leaves maskMobile null until setMaskMobile is called.
     */
    public PhoneInfo() {
    }

    public PhoneInfo(String maskMobile) {
        // When PatchProxy.isSupport returns true, the call is dispatched through
        // PatchProxy.accessDispatch and maskMobile is not assigned here.
        if (PatchProxy.isSupport(new Object[]{maskMobile}, this, changeQuickRedirect, 15351176)) {
            PatchProxy.accessDispatch(new Object[]{maskMobile}, this, changeQuickRedirect, 15351176);
            return;
        }
        this.maskMobile = maskMobile;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
