/*
 * Returns fixed version numbers and holds two global flags that default to false. getVersion can
 * be taken over through PatchProxy, while getSdkVersion always returns its constant because it has
 * no such check.
 */
package com.sankuai.waimai.mach;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MachVersion {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4102566290121823227L);
    }

    /**
     * Public, mutable and shared by all callers; any code can switch either flag at runtime.
     */
    public static boolean isLogEnabled = false;
    public static boolean isTraceEnabled = false;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int getSdkVersion() {
        return 3;
    }

    public static long getVersion() {
        if (PatchProxy
                .isSupport(new Object[0], null, changeQuickRedirect, 3212616)) {
            return (long) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, 3212616);
        }

        return 3L;
    }

}
