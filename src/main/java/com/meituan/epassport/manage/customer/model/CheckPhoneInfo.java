/*
 * Holds one phone number string in a serializable model; the getter and setter only read and write
 * the public field, so callers can also use the field directly.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class CheckPhoneInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String phone;

    static {
        PaladinFacade.recordId(-2108662088359647230L);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
