/*
 * Holds global switches that default to off; allowForbidden is read by Phoenix.isAllowForbidden
 * and by StatusChecker.
 */
package com.meituan.phoenix;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class PhoenixFlags {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8946696561332219642L);
    }

    public static boolean allowForbidden = false;
    public static boolean debugMode = false;
}
