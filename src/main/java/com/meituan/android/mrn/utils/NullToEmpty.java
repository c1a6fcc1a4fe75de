/*
 * Returns its argument unchanged unless it is null, in which case it returns an empty string, so
 * callers can concatenate or call methods on the result without a null check.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NullToEmpty {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String nullToEmpty(final String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, 15381937)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, 15381937);
        }
        if (input == null) {
            return "";
        }
        return input;
    }
}
