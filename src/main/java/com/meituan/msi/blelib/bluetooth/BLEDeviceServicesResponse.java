/*
 * A result that adds a list of BLEDeviceServices to the base error fields. It starts as "ok" with
 * code 0 through the implicit base constructor.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class BLEDeviceServicesResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<BLEDeviceServices> services;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3106750188136461546L);
    }
}
