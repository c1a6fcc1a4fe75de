package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class DataBaseModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ticket;
    public String mobile;
    public NeedVerify needVerify;
    public ElicenseQrCode elicenseQrCode;

    static {
        PaladinFacade.recordId(-1252329554786761109L);
    }

    public ElicenseQrCode getElicenseQrCode() {
        return elicenseQrCode;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The names are spelled getNeedVerity and setNeedVerity, yet both read and write the
     * needVerify field; callers must use these names.
     */
    public NeedVerify getNeedVerity() {
        return needVerify;
    }

    public String getTicket() {
        return ticket;
    }

    public void setNeedVerity(NeedVerify needVerify) {
        this.needVerify = needVerify;
    }

    public void setElicenseQrCode(ElicenseQrCode elicenseQrCode) {
        this.elicenseQrCode = elicenseQrCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
