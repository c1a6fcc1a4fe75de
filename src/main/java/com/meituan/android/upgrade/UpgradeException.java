/*
 * Unchecked exception for upgrade failures, built from either a message or a cause. Each
 * constructor passes its argument to RuntimeException first, as Java requires super to come before
 * other statements, and only then offers the call to an installed patch; because nothing follows
 * that check, no return is needed.
 */
package com.meituan.android.upgrade;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Records this class's id once, when the class loads.
        PaladinFacade.recordId(1560991794162420124L);                }

    public UpgradeException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = UpgradeException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2475020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2475020);
        }
    }

    public UpgradeException(Throwable cause) {
        super(cause);
        Object[] objArr = {cause};
        ChangeQuickRedirect changeQuickRedirect = UpgradeException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 555062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 555062);
        }
    }
}
