package com.meituan.android.bizpaysdk.delegate;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Lets hosts subclass the lite config and carries the Robust patch hook.
 */
public abstract class BaseLiteConfigDelegate implements MTBizPayLiteConfigDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

}
