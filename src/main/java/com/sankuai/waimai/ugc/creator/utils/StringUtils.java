/*
 * Formats a string with String.format only when arguments are given.
 */
package com.sankuai.waimai.ugc.creator.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3944502418631962907L);
    }

    public static String format(String format, Object... args) {
        if (PatchProxy.isSupport(new Object[]{format, args}, null, changeQuickRedirect, 325056)) {
            return (String) PatchProxy.accessDispatch(new Object[]{format, args}, null, changeQuickRedirect, 325056);
        }
        // Without arguments the text is returned unparsed, so format("100%") gives "100%" instead
        // of throwing on the lone percent sign.
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }
}
