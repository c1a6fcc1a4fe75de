package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BLEDeviceRSSIResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int RSSI;

    static {
        PaladinRegistry.register(7377690532157460922L);
    }
}
