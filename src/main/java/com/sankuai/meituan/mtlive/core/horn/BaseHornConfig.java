/*
 * Base for configs parsed from JSON with Gson; subclasses share its single static Gson parser and
 * check its realtimeUpdate flag before applying a refreshed config.
 */
package com.sankuai.meituan.mtlive.core.horn;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson gson = new Gson();

    public boolean realtimeUpdate;

    public BaseHornConfig() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseHornConfig.changeQuickRedirect;
        // If PatchProxy reports a patch for this method, the call is dispatched to it and the rest
        // of the body is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13944167)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13944167);
            return;
        }
        this.realtimeUpdate = false;
    }

    public boolean realtimeUpdate() {
        return this.realtimeUpdate;
    }

}
