/*
 * Carries one legal person name as a serializable model; the accessors only read and write the
 * public name field, which is null until it is set.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class LegalPersonInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    static {
        PaladinFacade.recordId(-6493642315726874250L);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
