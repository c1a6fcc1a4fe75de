/*
 * Holds the name, number and legal person of a license as strings in public fields with plain
 * accessors; any of them may be null when not filled.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class RecognizeLicenseInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    /**
     * Kept as a string, so leading zeros or letters in the number survive unchanged.
     */
    public String number;

    public String legalPerson;

    static {
        PaladinFacade.recordId(9129830135882279367L);
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
