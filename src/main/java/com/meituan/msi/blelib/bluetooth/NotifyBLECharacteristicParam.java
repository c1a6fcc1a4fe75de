/*
 * Parameters that select one characteristic by device, service and characteristic id, plus a state
 * flag. The checker annotation marks all four as required.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class NotifyBLECharacteristicParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;
    @MsiParamChecker(required = true)
    public Boolean state; // 该字段必须传递，不能使用boolean，不然该值默认都是false了

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2945584426622130270L);
    }
}
