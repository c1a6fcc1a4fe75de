/*
 * Bundles a customer's name, legal person name and license number. Unlike the other models here it
 * is not Serializable, and its fields are filled by a constructor that first offers the call to
 * the hot-patch redirect.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CustomerTo {

    /**
     * Read by the constructor to decide whether a patch takes over its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    public String legalPersonName;

    public String licenseNo;

    static {
        PaladinFacade.recordId(994936762175461018L);
    }

    public CustomerTo(String name, String legalPersonName, String licenseNo) {
        // The arguments are packed in parameter order, so a patch receives name, legal person name
        // and license number as args[0] to args[2].
        Object[] args = {name, legalPersonName, licenseNo};
        ChangeQuickRedirect changeQuickRedirect = CustomerTo.changeQuickRedirect;
        // Hot-patch dispatch: a loaded patch replaces this constructor body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9967330)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9967330);
            // Returning here skips the assignments below, so the fields stay null unless the patch
            // sets them.
            return;
        }
        this.name = name;
        this.legalPersonName = legalPersonName;
        this.licenseNo = licenseNo;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getName() {
        return name;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
