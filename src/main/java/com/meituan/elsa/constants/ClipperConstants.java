/*
 * Keeps one shared tag string in a static field that is not final, so any code can reassign it.
 */
package com.meituan.elsa.constants;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ClipperConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(928467048731075301L);
    }

    public static String clipperTag = "elsa_clipper";
}
