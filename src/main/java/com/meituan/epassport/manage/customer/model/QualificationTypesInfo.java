/*
 * Wraps a single string-to-string map of qualification types. The getter returns the stored map
 * itself, not a copy, so callers that edit it change this model.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

@Keep
public class QualificationTypesInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set; this type promises no order for its entries.
     */
    public Map<String, String> qualificationTypes;

    static {
        PaladinFacade.recordId(4538288119393241372L);
    }

    public Map<String, String> getQualificationTypes() {
        return qualificationTypes;
    }

    public void setQualificationTypes(Map<String, String> qualificationTypes) {
        this.qualificationTypes = qualificationTypes;
    }
}
