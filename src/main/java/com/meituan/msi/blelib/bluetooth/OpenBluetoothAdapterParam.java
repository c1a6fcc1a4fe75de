/*
 * Parameters for opening the adapter. They carry a mode string that the constructor sets to
 * "central", and they inherit _mt from MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class OpenBluetoothAdapterParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mode;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3874650298565839389L);
    }

    public OpenBluetoothAdapterParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenBluetoothAdapterParam.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8778636)) {
            // A dispatched constructor leaves mode null instead of "central".
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8778636);
        } else {
            this.mode = "central";
        }
    }
}
