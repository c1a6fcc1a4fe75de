/*
 * Holds a single message string, set through the constructor or setMsg.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteDeviceResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-9174828930326977229L);
    }

    public String msg;


    /**
     * If PatchProxy reports support for this constructor's id, the argument goes to accessDispatch
     * and msg is left unset; otherwise msg is stored directly.
     */
    public DeleteDeviceResponse(String msg) {
        Object[] os = {msg};
        ChangeQuickRedirect changeQuickRedirect = DeleteDeviceResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3630361)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3630361);
            return;
        }
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
