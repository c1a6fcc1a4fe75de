package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BluetoothAdapterState extends BaseBlueToothApiResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean available;
    public boolean discovering;

    static {
        PaladinRegistry.register(1019607765695070051L);
    }
}
