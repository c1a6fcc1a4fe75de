/*
 * Carries a city id and a category as public string fields of an MsiSupport parameter; the static
 * block records a Paladin id.
 */
package com.meituan.lx.params;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SetBuCityIdParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String cityId;

    public String category;

    static {
        PaladinFacade.recordId(-1477673923221508500L);
    }
}
