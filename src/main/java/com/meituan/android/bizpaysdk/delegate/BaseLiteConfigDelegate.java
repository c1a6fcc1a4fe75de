package com.meituan.android.bizpaysdk.delegate;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

/**
 * Lets hosts subclass the lite config and carries the Robust patch hook.
 */
public abstract class BaseLiteConfigDelegate implements MTBizPayLiteConfigDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Hosts without extra parameters need not override this. */
    @Override
    public HashMap<String, String> getCustomParameters() {
        return null;
    }
}
