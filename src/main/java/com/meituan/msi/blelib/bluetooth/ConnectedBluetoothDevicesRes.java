/*
 * A result that adds a list of BluetoothDeviceRes entries to the base error fields. The success
 * defaults come from the base constructor.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 已链接设备列表
 */
@MsiSupport
public class ConnectedBluetoothDevicesRes extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<BluetoothDeviceRes> devices;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(335085028169699254L);
    }
}
