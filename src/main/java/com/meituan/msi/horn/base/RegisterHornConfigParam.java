/*
 * Request parameter bean pairing a required string type with an optional params value; the class
 * holds no logic of its own.
 */
package com.meituan.msi.horn.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class RegisterHornConfigParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(759507843587281953L);
    }
    @MsiParamChecker(required = true)
    public String type;
    /**
     * Declared as Object and not checked, so its shape is left to whatever reads it and it may be
     * null.
     */
    public Object params;
}
