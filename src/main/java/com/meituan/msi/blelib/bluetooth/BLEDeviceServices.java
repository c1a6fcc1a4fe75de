/*
 * One service entry, a uuid and a primary flag, that BLEDeviceServicesResponse gathers into its
 * list.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BLEDeviceServices {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String uuid;
    public boolean isPrimary;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6052178183923707886L);
    }

    public BLEDeviceServices(String uuid, boolean isPrimary) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array passed to PatchProxy.
        Object[] objArr = {uuid, new Byte(isPrimary ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BLEDeviceServices.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4956337)) {
            // On the dispatched path neither field is assigned, so uuid stays null and isPrimary
            // stays false.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4956337);
        } else {
            this.uuid = uuid;
            this.isPrimary = isPrimary;
        }
    }
}
