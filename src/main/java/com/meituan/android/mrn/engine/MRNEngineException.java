/*
 * Unchecked exception for engine errors that carries only a message. After super(msg), the
 * constructor also passes the message to PatchProxy.accessDispatch whenever PatchProxy reports
 * support for this constructor.
 */
package com.meituan.android.mrn.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNEngineException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNEngineException(String msg) {
        super(msg);
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = MRNEngineException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 549251)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 549251);
        }
    }
}
