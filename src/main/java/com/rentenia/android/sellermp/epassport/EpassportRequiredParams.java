/*
 * Supplies the app-specific values the ePassport wrapper asks for, on top of
 * DefaultRequiredParams: an app id and a multilingual switch.
 */
package com.rentenia.android.sellermp.epassport;

import com.rentenia.android.wrapper.epassport.DefaultRequiredParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportRequiredParams extends DefaultRequiredParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8737081499856377513L);
    }

    @Override
    public String getAppid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Without a patch, the app id is a fixed empty literal.
        return PatchProxy.isSupport(objArr, this, redirect, 10874462) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 10874462) : "";
    }

    @Override
    public boolean getMultilingualEnabled() {
        // This is a constant false with no patch check, so a hot patch cannot change it.
        return false;
    }
}
