/*
 * Treats a string as empty when it is null, zero-length, or the literal text "null".
 */
package com.sankuai.waimai.foundation.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4117931185910279836L);
    }

    /**
     * The "null" match is exact and case-sensitive, so "NULL" or " null" returns false.
     */
    public static boolean isEmptyOrNull(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12171475)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12171475)).booleanValue();
        }
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        return "null".equals(text);
    }
}
