/*
 * The shared base for Bluetooth results: an errMsg and an errCode read through plain getters.
 * Subclasses that do not call a constructor of their own get the success pair "ok" and 0. Error
 * results come from the two-argument constructor or from parseErrorTip, which copies an ErrorTips
 * entry. Each constructor checks PatchProxy first and only assigns fields when no patch takes the
 * call.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String errMsg;
    public int errCode;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3428691588542373790L);
    }

    public BaseBlueToothApiResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseBlueToothApiResult.changeQuickRedirect;
        // A dispatched call leaves errMsg null rather than "ok", and errCode 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12832808)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12832808);
        } else {
            this.errMsg = "ok";
            this.errCode = 0;
        }
    }

    /**
     * Sets a message but keeps the success code 0. For example, new BaseBlueToothApiResult("done")
     * gives errMsg "done" and errCode 0.
     */
    public BaseBlueToothApiResult(String errMsg) {
        Object[] objArr = {errMsg};
        ChangeQuickRedirect changeQuickRedirect = BaseBlueToothApiResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16166334)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16166334);
        } else {
            this.errMsg = errMsg;
            this.errCode = 0;
        }
    }

    public BaseBlueToothApiResult(String errMsg, int errCode) {
        Object[] objArr = {errMsg, new Integer(errCode)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlueToothApiResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13736912)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13736912);
        } else {
            this.errMsg = errMsg;
            this.errCode = errCode;
        }
    }

    /**
     * Copies the tip's errorMsg and errorCode into a new result. A null tip throws
     * NullPointerException when its fields are read.
     */
    public static BaseBlueToothApiResult parseErrorTip(ErrorTips tip) {
        Object[] objArr = {tip};
        ChangeQuickRedirect changeQuickRedirect = BaseBlueToothApiResult.changeQuickRedirect;
        // This method is static, so null stands in the place of the instance in the PatchProxy
        // check and dispatch.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6417985)) {
            return (BaseBlueToothApiResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6417985);
        }
        return new BaseBlueToothApiResult(tip.errorMsg, tip.errorCode);
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
