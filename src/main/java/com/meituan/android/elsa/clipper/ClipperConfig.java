/*
 * Holds a process-wide clipper enable flag that starts false, and isEnabled simply returns its
 * current value.
 */
package com.meituan.android.elsa.clipper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ClipperConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean sIsEnabled;

    static {
        PaladinFacade.recordId(-849471809160051518L);
        sIsEnabled = false;
    }

    public static boolean isEnabled(){
        return sIsEnabled;
    }

}
