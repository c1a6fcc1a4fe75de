/*
 * Parameters for listing connected devices. The checker annotation marks the services list as
 * required. It also inherits _mt from MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ConnectedBluetoothDevicesParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public List<String> services;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(392952631442778572L);
    }
}
