/*
 * Defines no behaviour; it has only the patch redirect field and a static registration call.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ModelInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4620997617473486782L);
    }
}
