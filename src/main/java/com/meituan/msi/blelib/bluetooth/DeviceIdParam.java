/*
 * Parameters that carry a single device id, which the checker annotation marks as required. The
 * _mt field comes from MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class DeviceIdParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String deviceId;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-563906625889427075L);
    }
}
