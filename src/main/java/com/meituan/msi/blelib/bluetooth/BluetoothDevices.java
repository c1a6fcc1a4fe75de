/*
 * A result that adds a list of BluetoothDeviceDetail entries to the base error fields, which start
 * at "ok" and 0.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class BluetoothDevices extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<BluetoothDeviceDetail> devices;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5621163418126349134L);
    }
}
