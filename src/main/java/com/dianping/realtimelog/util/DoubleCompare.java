/*
 * Compares two doubles by their exact decimal values, returning -1, 0 or 1.
 */
package com.dianping.realtimelog.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

public final class DoubleCompare {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6984461755236293095L);
    }

    public static int compare(double double1, double double2) {
        Object[] objectArr = {new Double(double1), new Double(double2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, null, changeQuickRedirect2, 8338639)) {
            return ((Integer) PatchProxy.accessDispatch(objectArr, null, changeQuickRedirect2, 8338639)).intValue();
        }
        // BigDecimal.valueOf uses the decimal string of each double, so compare(0.1, 0.10) gives 0
        // and compare(1.5, 2.0) gives -1. NaN or infinite inputs throw NumberFormatException.
        return BigDecimal.valueOf(double1).compareTo(BigDecimal.valueOf(double2));
    }
}
