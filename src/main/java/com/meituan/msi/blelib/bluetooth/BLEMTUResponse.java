/*
 * A result that carries an MTU value together with the base error fields. There is no no-argument
 * constructor, so an mtu must always be supplied.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BLEMTUResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public int mtu;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8023857019261743147L);
    }

    /**
     * The implicit super() runs first, so errMsg is "ok" and errCode is 0 before mtu is assigned.
     */
    public BLEMTUResponse(int mtu) {
        Object[] objArr = {new Integer(mtu)};
        ChangeQuickRedirect changeQuickRedirect = BLEMTUResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8141060)) {
            // If this path is dispatched, mtu stays 0 while the base fields keep their defaults.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8141060);
        } else {
            this.mtu = mtu;
        }
    }

    public BLEMTUResponse(String errMsg, int errCode, int mtu) {
        // super runs before the patch check, so errMsg and errCode are set even when the mtu
        // assignment is dispatched away. For example, ("fail", 10004, 0) gives those two values
        // with mtu 0.
        super(errMsg, errCode);
        Object[] objArr = {errMsg, new Integer(errCode), new Integer(mtu)};
        ChangeQuickRedirect changeQuickRedirect = BLEMTUResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6233750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6233750);
        } else {
            this.mtu = mtu;
        }
    }
}
