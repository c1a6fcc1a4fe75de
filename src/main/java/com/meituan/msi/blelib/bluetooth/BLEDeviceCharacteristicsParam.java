/*
 * Parameters that select one service on one device. The checker annotation marks both ids as
 * required. It also inherits _mt from MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BLEDeviceCharacteristicsParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(839088464311694570L);
    }
}
