/*
 * Request type for getCityById and getCityByIdSync, carrying the one id the caller must supply.
 */
package com.meituan.msi.addapter.city;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdParam {

    /**
     * Marked required for the parameter check; as a primitive long it holds 0 if never set.
     */
    @MsiParamChecker(required = true)
    public long cityId;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4461134358419780289L);
    }
}
