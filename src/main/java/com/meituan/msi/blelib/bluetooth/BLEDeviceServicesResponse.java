package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class BLEDeviceServicesResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<BLEDeviceServices> services;

    static {
        PaladinRegistry.register(3106750188136461546L);
    }
}
