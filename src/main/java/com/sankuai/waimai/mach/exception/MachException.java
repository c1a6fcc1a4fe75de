/*
 * Unchecked exception that carries a numeric error code with its message; the code is stored only
 * when PatchProxy does not take over the constructor.
 */
package com.sankuai.waimai.mach.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mach的异常类
 */
public class MachException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorCode;

    static {
        PaladinFacade.recordId(4881557665117924875L);
    }

    public MachException(String msg, int errorCode) {
        super(msg);
        Object[] args = {msg, new Integer(errorCode)};
        ChangeQuickRedirect redirect = MachException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1869188)) {
            PatchProxy.accessDispatch(args, this, redirect, 1869188);
            return;
        }
        // Runs after super(msg), so the message is kept even on the redirected path, where
        // errorCode stays at its default of 0.
        this.errorCode = errorCode;
    }
}
