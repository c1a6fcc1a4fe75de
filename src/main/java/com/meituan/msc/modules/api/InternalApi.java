package com.meituan.msc.modules.api;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Abstract subtype of AbsApi that adds only its own patch redirect field.
 */
public abstract class InternalApi extends AbsApi {
    public static ChangeQuickRedirect changeQuickRedirect;
}
