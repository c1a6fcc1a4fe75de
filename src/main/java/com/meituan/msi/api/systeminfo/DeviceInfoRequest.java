/*
 * Request body for device-info calls, whose one payload field is _mt, an MtPrivacyParam block.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class DeviceInfoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7490335677559100877L);
    }
    public MtPrivacyParam _mt;
}
