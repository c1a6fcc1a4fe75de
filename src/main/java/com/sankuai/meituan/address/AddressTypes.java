/*
 * Classifies integer address type codes: only 11 counts as an area address and only 10 as a POI
 * address, so every other code matches neither check. Each check first asks PatchProxy whether a
 * patch is installed for its method id, and if one is, returns the patch's boolean in place of the
 * comparison.
 */
package com.sankuai.meituan.address;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddressTypes {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7921552784291185691L);
    }

    //地址是否为区域类型
    public static boolean isAreaAddressType(int addressType) {
        Object[] args = {Integer.valueOf(addressType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9855711)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 9855711);
        }
        return addressType == 11;
    }

    //地址是否为poi
    public static boolean isPoiAddressType(int addressType) {
        Object[] args = {Integer.valueOf(addressType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4226760)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 4226760);
        }
        return addressType == 10;
    }

}
