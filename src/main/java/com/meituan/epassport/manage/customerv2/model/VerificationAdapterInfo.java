/*
 * Holds one row of the verification-mode list given to VerificationAdapter. VerificationFragment
 * sets itemType 1 on group headers, which fill in only findCategoryModeName. It sets itemType 2 on
 * selectable mode rows, where findCategoryMode is the code passed to selectVerificationMode on
 * click, findCategoryModeName the title, findCategoryName the legal person's name and
 * findCategoryHint the text built from that name.
 */
package com.meituan.epassport.manage.customerv2.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class VerificationAdapterInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String findCategoryName;
    public String findCategoryMode;
    public String findCategoryModeName;
    public String findCategoryHint;
    /**
     * Stays 0 unless set; the fragment only ever sets 1 or 2.
     */
    public int itemType;

    static {
        PaladinFacade.recordId(-4228163835404163320L);
    }

    public String getFindCategoryHint() {
        return findCategoryHint;
    }

    public String getFindCategoryMode() {
        return findCategoryMode;
    }

    public String getFindCategoryModeName() {
        return findCategoryModeName;
    }

    public String getFindCategoryName() {
        return findCategoryName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setFindCategoryHint(String findCategoryHint) {
        this.findCategoryHint = findCategoryHint;
    }

    public void setFindCategoryMode(String findCategoryMode) {
        this.findCategoryMode = findCategoryMode;
    }

    public void setFindCategoryModeName(String findCategoryModeName) {
        this.findCategoryModeName = findCategoryModeName;
    }

    public void setFindCategoryName(String findCategoryName) {
        this.findCategoryName = findCategoryName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
