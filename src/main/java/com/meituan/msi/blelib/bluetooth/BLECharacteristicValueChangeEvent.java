/*
 * An event payload that names a device, a service and a characteristic, and carries the
 * characteristic's value as a String. It has no constructor, so each field is filled by direct
 * assignment.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BLECharacteristicValueChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String deviceId;
    public String serviceId;
    public String characteristicId;
    public String value;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1979098431503224082L);
    }
}
