package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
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
        PaladinRegistry.register(5165274055599032797L);
    }
}
