/*
 * Carries the context of a container-level event: bundle name, bundle, router info, page id, and
 * handles to the React context and the container. Callers build it through chainable with*
 * setters, each of which returns the same instance. The container and the React context are held
 * only through WeakReference, so their getters return null either when nothing was set or when the
 * object has been garbage-collected. pageId starts at -1 until withPageId sets it.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.utils.event.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 由MRNContainer携带的事件，例如
 * {@link com.meituan.android.mrn.event.listeners.MRNBundleCallback.BundleListenerState}
 */
public class MRNContainerEvent extends BaseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String bundleName;
    public MRNBundle bundle;
    /**
     * Volatile, like containerRef, so a value written through withRouter on one thread is visible
     * to getRouter on another.
     */
    public volatile BundleInfo2 router;
    /**
     * Weak so that an event kept around does not on its own keep the React context reachable; read
     * it through getReactContext.
     */
    public WeakReference<ReactContext> reactContextRef;
    public volatile WeakReference<MRNContainer> containerRef;
    public int pageId;

    public MRNContainerEvent() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNContainerEvent.changeQuickRedirect;
        // When a Robust patch covers this constructor, PatchProxy runs the patch instead and the
        // default pageId below is never assigned.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8117219)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8117219);
            return;
        }
        // -1 is what callers see when withPageId was never called.
        pageId = -1;
    }

    public MRNContainerEvent withBundleName(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public MRNContainerEvent withRouter(BundleInfo2 bundleInfo) {
        this.router = bundleInfo;
        return this;
    }

    public MRNContainerEvent withPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public MRNContainerEvent withContainer(MRNContainer container) {
        Object[] os = {container};
        ChangeQuickRedirect changeQuickRedirect = MRNContainerEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8557043)) {
            return (MRNContainerEvent) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8557043);
        }
        // Each call wraps the argument in a new WeakReference and replaces any earlier one;
        // passing null gives a reference whose get returns null.
        this.containerRef = new WeakReference<>(container);
        return this;
    }

    public MRNContainer getContainer() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNContainerEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15708698)) {
            return (MRNContainer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15708698);
        }
        // Null either when withContainer was never called or when the container has since been
        // collected.
        return containerRef == null ? null : containerRef.get();
    }

    public MRNContainerEvent withBundle(MRNBundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public MRNBundle getBundle() {
        return this.bundle;
    }

    public MRNContainerEvent withReactContext(ReactContext reactContext) {
        Object[] os = {reactContext};
        ChangeQuickRedirect changeQuickRedirect = MRNContainerEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6031138)) {
            return (MRNContainerEvent) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6031138);
        }
        this.reactContextRef = new WeakReference<>(reactContext);
        return this;
    }

    public ReactContext getReactContext() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNContainerEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13533045)) {
            return (ReactContext) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13533045);
        }
        return reactContextRef == null ? null : reactContextRef.get();
    }

    public BundleInfo2 getRouter() {
        return this.router;
    }

    public String getBundleName() {
        return this.bundleName;
    }
}
