/*
 * Adapter status, whether it is available and whether it is discovering, attached to the base
 * error fields. Both flags default to false.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BluetoothAdapterState extends BaseBlueToothApiResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean available;
    public boolean discovering;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1019607765695070051L);
    }
}
