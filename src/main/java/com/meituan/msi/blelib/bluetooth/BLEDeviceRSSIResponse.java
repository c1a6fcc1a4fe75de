/*
 * A result that adds an integer RSSI to the base error fields. The defaults "ok" and 0 come from
 * the base constructor.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BLEDeviceRSSIResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int RSSI;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7377690532157460922L);
    }
}
