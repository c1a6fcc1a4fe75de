/*
 * Serializable holder for three strings, a mini program id, a QR code string and a sequence,
 * carried by DataBaseModel.elicenseQrCode. Getters and setters pass references through without
 * validation, and each field stays null until it is set.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class ElicenseQrCode implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String miniProgramId;
    public String qrCodeStr;
    public String sequence;

    static {
        PaladinFacade.recordId(2787509522176149962L);
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public String getSequence() {
        return sequence;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setQrCodeStr(String qrCodeStr) {
        this.qrCodeStr = qrCodeStr;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
