/*
 * A result that adds a list of Characteristics to the base error fields. Its implicit constructor
 * leaves errMsg "ok" and errCode 0.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class BLEDeviceCharacteristicsResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Characteristics> characteristics;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2675746600334351772L);
    }
}
