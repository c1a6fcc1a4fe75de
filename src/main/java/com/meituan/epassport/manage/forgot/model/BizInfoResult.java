/*
 * Serializable so it can travel in an Intent or Bundle; it holds plain public fields with matching
 * getters and no logic.
 */
package com.meituan.epassport.manage.forgot.model;

import java.io.Serializable;

/** The current account's bound phone, as the find-password check returns it. */
public class BizInfoResult implements Serializable {
    public int loginPhoneInterCode;
    public String loginPhone;
    public String maskMobile;

    public int getLoginPhoneInterCode() {
        return loginPhoneInterCode;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public String getMaskMobile() {
        return maskMobile;
    }
}
