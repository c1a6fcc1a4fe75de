/*
 * MachTag implementation with no behavior beyond passing a fixed id to PaladinFacade.recordId when
 * the class loads.
 */
package com.sankuai.waimai.mach;

import com.meituan.robust.ChangeQuickRedirect;

public class MachPlaceholder implements MachTag {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9092557380759444657L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
