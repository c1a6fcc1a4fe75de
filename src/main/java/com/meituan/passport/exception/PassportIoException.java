/*
 * Builds an IOException that carries a passport I/O message and wraps the underlying cause. The
 * one-argument constructor reads that message from a string resource through the application
 * context, then delegates to the two-argument constructor. Both paths therefore reach super(str,
 * th) before anything else runs. Each constructor afterwards offers its arguments to PatchProxy,
 * and a supported redirect is invoked, but its result cannot replace the object already built.
 */
package com.meituan.passport.exception;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class PassportIoException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class with Paladin
        PaladinFacade.recordId(9194770319737512212L);
    }

    public PassportIoException(Throwable th) {
        // The context from AppContextHolder is used here, before the redirect check, so the
        // resource lookup always runs.
        this(Utils.getString(AppContextHolder.getContext(), R.string.passport_tips_io_error), th);
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10010129)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10010129);
        }
    }

    public PassportIoException(String str, Throwable th) {
        // Java requires the super call first, so message and cause are fixed before the redirect
        // check, whose return value is ignored.
        super(str, th);
        Object[] objArr = {str, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2278001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2278001);
        }
    }
}
