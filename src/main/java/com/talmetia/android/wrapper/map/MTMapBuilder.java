/*
 * Provides the isMT flag for MTMapAdapter.init; without a patch the builder answers true, which
 * selects the first map branch there.
 */
package com.talmetia.android.wrapper.map;

import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTMapBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3692522657037071017L);
    }


    @Builder(id = "map.mt", targetMethod = "map.init", targetType = MTMapAdapter.class, targetParameter = "isMT")
    public static Boolean isMt() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMapBuilder.changeQuickRedirect;
        // Only a registered replacement can make this return anything other than true.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13065533)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13065533);
        }
        return true;
    }
}
