/*
 * Exposes debug-mode behaviour through the provider interface by forwarding each call to the
 * passport utility classes. Both throwExceptionIfDebug overloads pass their argument unchanged to
 * LogUtils2. isDebug returns DebugFlags.isDebug(). The class holds no state, and each method first
 * lets an installed patch take the call.
 */
package com.meituan.passport.moduleinterface;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.DebugFlags;
import com.meituan.passport.api.IPassportProvider;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportProviderImpl implements IPassportProvider {
    // Hot-patch hook; when set, calls are dispatched to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5246578857559617367L);
    }

    @Override
    public void throwExceptionIfDebug(final String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch claims the call, the patch handles the message and LogUtils2 is not
        // reached.
        if (PatchProxy.isSupport(args, this, redirect, 10418110)) {
            PatchProxy.accessDispatch(args, this, redirect, 10418110);
            return;
        }
        // Whether anything is thrown is decided inside LogUtils2, not here.
        LogUtils2.throwExceptionIfDebug(msg);
    }

    @Override
    public void throwExceptionIfDebug(final Throwable ex) {
        Object[] args = {ex};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5482684)) {
            PatchProxy.accessDispatch(args, this, redirect, 5482684);
            return;
        }
        LogUtils2.throwExceptionIfDebug(ex);
    }

    @Override
    public boolean isDebug() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12088695)) {
            // The patch's boxed Boolean result is unboxed for the boolean return.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12088695);
        }
        return DebugFlags.isDebug();
    }
}
