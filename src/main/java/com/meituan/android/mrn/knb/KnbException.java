/*
 * A checked exception that carries a message and, optionally, a cause. Each constructor calls
 * super first and then hands its arguments to any registered hot patch.
 */
package com.meituan.android.mrn.knb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KnbException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnbException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this constructor, it runs in addition to, not instead of,
        // super(message).
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14950476)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14950476);
        }
    }

    /**
     * This constructor chains the cause so that getCause returns it. Patch dispatch follows super
     * here as well.
     */
    public KnbException(String message, Throwable cause) {
        super(message, cause);
        Object[] objArr = {message, cause};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10336690)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10336690);
        }
    }
}
