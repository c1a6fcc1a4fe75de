/*
 * Base event carrying a React context and a page id. The React context is held only through a
 * WeakReference, so getReactContext returns null when none was set or when the context has been
 * collected. pageId starts at -1 until setPageId runs. The RNContainerEventListener event classes
 * extend this class and add no fields.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.utils.event.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 一些由ReactContext携带的事件，主要是ReactContext生命周期相关的
 */
public class MRNReactContextEvent extends BaseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<ReactContext> reactContextRef;
    public int pageId;

    public MRNReactContextEvent() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNReactContextEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4788724)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4788724);
            return;
        }
        // -1 is what getPageId returns when setPageId was never called.
        pageId = -1;
    }

    public ReactContext getReactContext() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNReactContextEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3404682)) {
            return (ReactContext) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3404682);
        }
        return reactContextRef == null ? null : reactContextRef.get();
    }

    public void setReactContext(ReactContext reactContext) {
        Object[] os = {reactContext};
        ChangeQuickRedirect changeQuickRedirect = MRNReactContextEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7989783)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7989783);
            return;
        }
        // Each call replaces the previous reference; passing null still creates a reference, and
        // getReactContext then returns null. Unlike MRNContainerEvent's with* methods, these
        // setters return nothing and cannot be chained.
        this.reactContextRef = new WeakReference<>(reactContext);
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

}
