/*
 * Carries what a native view needs to send events back: the call's event dispatcher, page id, view
 * id and runtime. The constructor derives these from an MsiContext and the view's JSON parameters.
 * emitEvent routes events through a ViewEventDispatcher built from those same parameters.
 */
package com.meituan.msc.modules.api.msi;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.dispather.ViewEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeViewContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EventDispatcher dispatcher;
    public ViewEventDispatcher eventDispatcher;
    public AppRuntime engine;
    public int pageId;
    public String viewId;

    static {
        PaladinFacade.recordId(-4800479311028535148L);
    }

    public NativeViewContext(MsiContext context, AppRuntime engine, JsonObject params) {
        Object[] args = {context, engine, params};
        ChangeQuickRedirect redirect = NativeViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11552104)) {
            PatchProxy.accessDispatch(args, this, redirect, 11552104);
            return;
        }
        // The dispatcher and page id are read once here from the MsiContext.
        this.dispatcher = context.getEventDispatcher();
        this.engine = engine;
        this.pageId = context.getPageId();
        // A missing viewId becomes the empty string, and params must be non-null because
        // getStringOrEmpty calls has on it.
        this.viewId = getStringOrEmpty(params, "viewId");
        this.eventDispatcher = new ViewEventDispatcher(this.dispatcher, params);
    }

    public void emitEvent(String eventName, Object arg) {
        Object[] args = {eventName, arg};
        ChangeQuickRedirect redirect = NativeViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1286801)) {
            PatchProxy.accessDispatch(args, this, redirect, 1286801);
            return;
        }
        // Uses the ViewEventDispatcher built from the construction params, not the raw dispatcher
        // field.
        this.eventDispatcher.dispatchEvent(eventName, arg);
    }

    public final String getStringOrEmpty(JsonObject params, String name) {
        Object[] args = {params, name};
        ChangeQuickRedirect redirect = NativeViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7648399)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7648399);
        }
        // For {"viewId":"map1"} this returns "map1", and for {} it returns the empty string.
        return params.has(name) ? params.get(name).getAsString() : "";
    }

    public AppRuntime getEngine() {
        return engine;
    }
}
