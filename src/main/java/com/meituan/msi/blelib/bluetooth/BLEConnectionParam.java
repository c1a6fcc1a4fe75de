/*
 * The request parameters for a connection call. The checker annotation marks deviceId as required.
 * The timeout field stays 0 when the request does not set it. The _mt field is inherited from
 * MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BLEConnectionParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String deviceId;

    public int timeout;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5165274055599032797L);
    }
}
