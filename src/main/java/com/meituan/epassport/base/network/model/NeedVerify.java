/*
 * Holds the verification requirement found in DataBaseModel.needVerify: a request code, a
 * verification type string and a secondVerify flag. The strings stay null and the flag stays false
 * until set. The accessors do no checks and do no mapping of the type value.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NeedVerify implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String verifyRequestCode;
    public String verifyType;      // 验证方式
    /**
     * Read through isSecondVerify rather than a get-prefixed getter.
     */
    public boolean secondVerify;

    static {
        PaladinFacade.recordId(2481907154377328269L);
    }

    public String getVerifyRequestCode() {
        return this.verifyRequestCode;
    }

    public String getVerifyType() {
        return this.verifyType;
    }

    public boolean isSecondVerify() {
        return this.secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public void setVerifyRequestCode(String verifyRequestCode) {
        this.verifyRequestCode = verifyRequestCode;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
