/*
 * Static logging entry points with no effect: init and report have empty bodies that ignore their
 * arguments, and isEnabled always returns false, so any check on it turns reporting off.
 */
package com.meituan.hotel.android.hplus.fmplog;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class FmpLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4301254870944106560L);
    }

    public FmpLogger() {
    }

    public static void init(Context context) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void report(String str, float f, long j, HashMap<String, Object> map) {
    }
}
