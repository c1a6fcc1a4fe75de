/*
 * Normalises a possibly null string, returning "" for both null and "" and returning any other
 * input unchanged.
 */
package com.rentenia.android.sellermp.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class NonNullStrings {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8664339958748639814L);
    }

    public static String nullToEmpty(@Nullable String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 9434980)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 9434980);
        }
        // For example, null gives "" and "abc" gives "abc".
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
