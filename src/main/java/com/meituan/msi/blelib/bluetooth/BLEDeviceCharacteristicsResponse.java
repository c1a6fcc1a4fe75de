package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class BLEDeviceCharacteristicsResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Characteristics> characteristics;

    static {
        PaladinRegistry.register(-2675746600334351772L);
    }
}
