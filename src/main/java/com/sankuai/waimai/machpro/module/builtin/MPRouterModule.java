/*
 * Exposes a navigateBack call to the JS side that finishes the host Activity and reports the
 * outcome through an optional callback. The Activity is reached through the MPContext given to the
 * constructor, and navigation happens only when that context wraps an Activity that is not already
 * finishing.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

@SupportJSThread
public class MPRouterModule extends MPModule {
    /**
     * Shared by every method below: when PatchProxy.isSupport accepts a method's id, that method's
     * work goes to PatchProxy.accessDispatch instead of the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8305390083150565287L);
    }

    public MPRouterModule(MPContext host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = MPRouterModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8438452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8438452);
        }
    }

    @JSMethod(methodName = "navigateBack")
    public void navigateBack(MPJSCallBack callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect = MPRouterModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7247674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7247674);
            return;
        }
        // A null context, a context that is not an Activity, or an Activity already finishing all
        // take the error branch, so finish() is not called again on a screen that is already
        // finishing.
        MPContext context = getMachContext();
        if (context == null || !(context.getContext() instanceof Activity) ||
                ((Activity) context.getContext()).isFinishing()) {
            if (callback != null) {
                // Failure is reported as {error: {code: -1, message}}, while success below uses
                // {success: true}; with a null callback both branches stay silent.
                MachMap error = new MachMap();
                error.put("code", -1);
                error.put("message", "Activity is finished!");

                MachMap result = new MachMap();
                result.put("error", error);

                callback.invoke(result);
            }
        } else {
            ((Activity) context.getContext()).finish();
            if (callback != null) {
                MachMap result = new MachMap();
                result.put("success", true);
                callback.invoke(result);
            }
        }
    }


}
