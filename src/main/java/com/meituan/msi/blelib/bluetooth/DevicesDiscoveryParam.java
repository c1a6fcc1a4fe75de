/*
 * Parameters for device discovery: service filters, a power level, a duplicates flag and an
 * interval. The constructor sets powerLevel to "medium", and the checker limits it to low, medium
 * or high. getPowerLevel then turns that text into an Android ScanSettings scan mode.
 */
package com.meituan.msi.blelib.bluetooth;

import android.bluetooth.le.ScanSettings;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@MsiSupport
public class DevicesDiscoveryParam extends MtPrivacyParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> services;
    @MsiParamChecker(in = {"low", "medium", "high"})
    public String powerLevel;
    /**
     * Both allowDuplicatesKey and interval default to false and 0 when they are not set.
     */
    public boolean allowDuplicatesKey;
    public int interval;

    public static final String LEVEL_HIGH = "high";

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7595290291518561605L);
    }

    public DevicesDiscoveryParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DevicesDiscoveryParam.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1368745)) {
            // When the constructor is dispatched, powerLevel stays null. getPowerLevel still
            // returns SCAN_MODE_BALANCED in that case.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1368745);
        } else {
            this.powerLevel = "medium";
        }
    }

    /**
     * 前端api是 low medium high。
     * 这里 high 对应 SCAN_MODE_LOW_LATENCY，其余对应 SCAN_MODE_BALANCED
     *
     * @return sdk api ScanSettings.SCAN_MODE_*
     */
    public int getPowerLevel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DevicesDiscoveryParam.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9029473)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9029473);
        }
        // Calling equals on the constant handles null. For example, "high" gives LOW_LATENCY,
        // while "low", "medium" or null give BALANCED.
        return LEVEL_HIGH.equals(powerLevel) ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED;
    }
}
