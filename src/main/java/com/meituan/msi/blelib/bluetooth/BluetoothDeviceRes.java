/*
 * A short device entry of name and id. ConnectedBluetoothDevicesRes returns a list of these.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BluetoothDeviceRes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String deviceId;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2600107699857316479L);
    }

    public BluetoothDeviceRes(String name, String deviceId) {
        Object[] objArr = {name, deviceId};
        ChangeQuickRedirect changeQuickRedirect = BluetoothDeviceRes.changeQuickRedirect;
        // When the constructor is dispatched, both fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2142618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2142618);
        } else {
            // The arguments are stored as given, and null is accepted for either one.
            this.name = name;
            this.deviceId = deviceId;
        }
    }
}
