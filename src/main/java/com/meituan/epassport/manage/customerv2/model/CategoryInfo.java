/*
 * Carries the verification options for one account lookup: mode codes for companies in company and
 * for individuals in person, the legal person's name, and a flag about hiding that person's info.
 * VerificationFragment reads the array that matches the check type and turns each code it knows
 * into a list row.
 */
package com.meituan.epassport.manage.customerv2.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CategoryInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean hideLegalPersonInfo;
    public String legalPersonName;
    /**
     * Either array may be null or empty, and the row builders then return an empty list.
     */
    public String[] company;
    public String[] person;

    static {
        PaladinFacade.recordId(2511097303547682411L);
    }

    public String[] getCompany() {
        return company;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public String[] getPerson() {
        return person;
    }

    public boolean isHideLegalPersonInfo() {
        return hideLegalPersonInfo;
    }

    public void setCompany(String[] company) {
        this.company = company;
    }

    public void setHideLegalPersonInfo(boolean hideLegalPersonInfo) {
        this.hideLegalPersonInfo = hideLegalPersonInfo;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public void setPerson(String[] person) {
        this.person = person;
    }
}
