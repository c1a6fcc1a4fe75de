/*
 * Routes host lifecycle events to listeners. Container-level events (start, resume, pause,
 * destroy) go to every registered LifecycleListener. Page-level events carry an int page id, which
 * is turned into its decimal string and used to look up one PageHandler per page. Registration
 * methods create a handler lazily the first time a key is used. onPageDestroy drops that page's
 * handler, and onDestroy notifies the listeners and then empties all three collections. The
 * collections are concurrent types, so registration and dispatch may run on different threads.
 */
package com.meituan.msi.view;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.lifecycle.MsiStatusCallback;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as both the receiver of page events (through PageLifecycleAdapter) and of container events
 * (through LifecycleListener). It forwards each kind of event to a different set of targets.
 */
public class LifecycleDispatcher extends PageLifecycleAdapter implements LifecycleListener {
    /**
     * Passed by every method to PatchProxy. When PatchProxy.isSupport accepts the method's id,
     * PatchProxy.accessDispatch handles the call and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are page ids as decimal strings, because every int-based callback looks up
     * String.valueOf(pageId). A String key given to an add method must use the same form, so page
     * 7 is "7" and not "07".
     */
    public Map<String, PageHandler> pageHandlers;
    /**
     * Receives only the four container events. CopyOnWriteArrayList lets a listener be added while
     * a dispatch loop is running: the loop walks a snapshot and does not throw.
     */
    public List<LifecycleListener> lifecycleListeners;
    /**
     * Global page callbacks. Of the page events, only onPageCreate reaches them; resume, pause,
     * destroy and the others go only to the per-page handler.
     */
    public List<PageLifecycleAdapter> pageLifecycleCallbacks;

    static {
        PaladinFacade.recordId(8450839034180015398L);
    }

    public LifecycleDispatcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2014938)) {
            PatchProxy.accessDispatch(args, this, redirect, 2014938);
            return;
        }
        // ConcurrentHashMap rejects null keys, so any get, put or remove here with a null key
        // throws NullPointerException.
        pageHandlers = new ConcurrentHashMap<>();
        lifecycleListeners = new CopyOnWriteArrayList<>();
        pageLifecycleCallbacks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12702212)) {
            PatchProxy.accessDispatch(args, this, redirect, 12702212);
            return;
        }
        // Listeners are notified before clearAll runs. Clearing first would leave the list empty,
        // and no listener would see the destroy.
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onDestroy();
        }
        // After this call the dispatcher holds no handlers or listeners, so every registration has
        // to be made again before it can dispatch anything.
        clearAll();
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5610307)) {
            PatchProxy.accessDispatch(args, this, redirect, 5610307);
            return;
        }
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16461405)) {
            PatchProxy.accessDispatch(args, this, redirect, 16461405);
            return;
        }
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7566547)) {
            PatchProxy.accessDispatch(args, this, redirect, 7566547);
            return;
        }
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11012785)) {
            PatchProxy.accessDispatch(args, this, redirect, 11012785);
            return;
        }
        // A page with no registered handler is skipped without error. The global callbacks below
        // still run.
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPageCreate(pageId, pageInfo);
        }
        // The per-page handler runs first, then each global callback in the order it was added.
        for (PageLifecycleAdapter pageLifecycleCallback : pageLifecycleCallbacks) {
            pageLifecycleCallback.onPageCreate(pageId, pageInfo);
        }
    }

    @Override
    public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10702261)) {
            PatchProxy.accessDispatch(args, this, redirect, 10702261);
            return;
        }
        // The handler receives onPageDestroy before its entry is removed. Removing it first would
        // make the lookup return null, and the handler would never hear of the destroy.
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPageDestroy(pageId, pageInfo);
        }
        // Later events for the same id find no handler. A later add call under that key creates a
        // new, empty PageHandler.
        removePageHandler(String.valueOf(pageId));
    }

    @Override
    public void onPageResume(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4407831)) {
            PatchProxy.accessDispatch(args, this, redirect, 4407831);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPageResume(pageId, pageInfo);
        }
    }

    @Override
    public void onPagePaused(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7053362)) {
            PatchProxy.accessDispatch(args, this, redirect, 7053362);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPagePaused(pageId, pageInfo);
        }
    }

    /**
     * Returns true when the back press is consumed.
     */
    @Override
    public boolean onBackPressed(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 366849)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 366849);
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            // With an interceptor present the press counts as consumed and handler.onBackPressed
            // is not called. Example: page 3 has a handler with an interceptor, so the method
            // returns true at once. If it had no interceptor, the handler's own result would be
            // returned. If there were no handler at all, the result is false.
            if (pageHandler.hasInterceptor()) {
                return true;
            }
            return pageHandler.onBackPressed(pageId, pageInfo);
        }
        return false;
    }

    @Override
    public void onPageStart(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15535114)) {
            PatchProxy.accessDispatch(args, this, redirect, 15535114);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPageStart(pageId, pageInfo);
        }
    }

    @Override
    public void onPageStop(int pageId, PageInfo2 pageInfo) {
        Object[] args = {new Integer(pageId), pageInfo};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1269632)) {
            PatchProxy.accessDispatch(args, this, redirect, 1269632);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(pageId));
        if (pageHandler != null) {
            pageHandler.onPageStop(pageId, pageInfo);
        }
    }

    /**
     * Never returns null: it either reuses the stored handler for the key or stores a new one and
     * returns it. Every add method goes through it, so registering is what brings a page's handler
     * into being.
     */
    @NonNull
    public final PageHandler getOrCreatePageHandler(String pageId) {
        Object[] args = {pageId};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5824691)) {
            return (PageHandler) PatchProxy.accessDispatch(args, this, redirect, 5824691);
        }
        // This is a separate get and put rather than one atomic step.
        PageHandler pageHandler = pageHandlers.get(pageId);
        if (pageHandler == null) {
            pageHandler = new PageHandler();
            pageHandlers.put(pageId, pageHandler);
        }
        return pageHandler;
    }

    /**
     * Unlike the page callbacks above, these page* methods forward to dispatch methods on the
     * handler rather than to lifecycle methods. With no handler for the id, nothing happens.
     */
    public void pageReady(int jsiPageId) {
        Object[] args = {new Integer(jsiPageId)};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10382506)) {
            PatchProxy.accessDispatch(args, this, redirect, 10382506);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(jsiPageId));
        if (pageHandler != null) {
            // Forwards the id to the handler's state listeners through dispatchStateChanged.
            pageHandler.dispatchStateChanged(jsiPageId);
        }
    }

    public void pageRelease(int jsiPageId) {
        Object[] args = {new Integer(jsiPageId)};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8121414)) {
            PatchProxy.accessDispatch(args, this, redirect, 8121414);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(jsiPageId));
        if (pageHandler != null) {
            // Same lookup as pageReady, but it calls dispatchStateRemoved.
            pageHandler.dispatchStateRemoved(jsiPageId);
        }
    }

    public void pageSuspend(int jsiPageId) {
        Object[] args = {new Integer(jsiPageId)};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7796162)) {
            PatchProxy.accessDispatch(args, this, redirect, 7796162);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(jsiPageId));
        if (pageHandler != null) {
            // Suspension is forwarded through dispatchHostStatus with the page id.
            pageHandler.dispatchHostStatus(jsiPageId);
        }
    }


    public void pageFinish(int jsiPageId) {
        Object[] args = {new Integer(jsiPageId)};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3056854)) {
            PatchProxy.accessDispatch(args, this, redirect, 3056854);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(String.valueOf(jsiPageId));
        if (pageHandler != null) {
            // dispatchHostVisible takes no page id, unlike the other three page* forwards.
            pageHandler.dispatchHostVisible();
        }
    }

    public void removeNativeLifecycleInterceptor(String key, NativeLifecycleInterceptor nativeLifecycleInterceptor) {
        Object[] args = {key, nativeLifecycleInterceptor};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15439574)) {
            PatchProxy.accessDispatch(args, this, redirect, 15439574);
            return;
        }
        // Removal never creates a handler. An unknown key is logged as an error and the method
        // returns without changing anything.
        PageHandler pageHandler = pageHandlers.get(key);
        if (pageHandler == null) {
            MsiLog.error(key + " removeNativeLifecycleInterceptor fail");
            return;
        }
        // Removes the interceptor that addNativeLifecycleInterceptor registered through
        // addHostListener.
        pageHandler.removeHostListener(nativeLifecycleInterceptor);
    }

    public void removePageLifecycleCallback(String key, PageLifecycleAdapter pageLifecycleAdapter) {
        Object[] args = {key, pageLifecycleAdapter};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16385774)) {
            PatchProxy.accessDispatch(args, this, redirect, 16385774);
            return;
        }
        PageHandler pageHandler = pageHandlers.get(key);
        if (pageHandler == null) {
            MsiLog.error(key + " removePageLifecycleCallback fail");
            return;
        }
        // Removes the callback that addPageLifecycleCallback registered through addPageListener.
        pageHandler.removePageListener(pageLifecycleAdapter);
    }


    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        Object[] args = {lifecycleListener};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14466621)) {
            PatchProxy.accessDispatch(args, this, redirect, 14466621);
            return;
        }
        // Duplicates are kept: a listener added twice receives each container event twice.
        lifecycleListeners.add(lifecycleListener);
    }

    public void addNativeLifecycleInterceptor(String key, NativeLifecycleInterceptor nativeLifecycleInterceptor) {
        Object[] args = {key, nativeLifecycleInterceptor};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5346436)) {
            PatchProxy.accessDispatch(args, this, redirect, 5346436);
            return;
        }
        // Creates the page's handler if needed, then registers the interceptor as a host listener
        // on it.
        getOrCreatePageHandler(key).addHostListener(nativeLifecycleInterceptor);
    }

    public void addPageInterceptor(String key, MsiStatusCallback interceptor) {
        Object[] args = {key, interceptor};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16395714)) {
            PatchProxy.accessDispatch(args, this, redirect, 16395714);
            return;
        }
        // The interceptor becomes a state listener on the page's handler. Any handler that has an
        // interceptor consumes back presses in onBackPressed.
        getOrCreatePageHandler(key).addStateListener(interceptor);
    }

    public void addGlobalPageLifecycleCallback(PageLifecycleAdapter pageLifecycleCallback) {
        Object[] args = {pageLifecycleCallback};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4370105)) {
            PatchProxy.accessDispatch(args, this, redirect, 4370105);
            return;
        }
        // Callbacks added here are not tied to a key, so removePageHandler does not drop them;
        // only clearAll does.
        pageLifecycleCallbacks.add(pageLifecycleCallback);
    }

    public void addPageLifecycleCallback(String key, PageLifecycleAdapter pageLifecycleCallback) {
        Object[] args = {key, pageLifecycleCallback};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8911463)) {
            PatchProxy.accessDispatch(args, this, redirect, 8911463);
            return;
        }
        // Per-page callbacks live inside the handler, so they are dropped along with it when the
        // page is destroyed.
        getOrCreatePageHandler(key).addPageListener(pageLifecycleCallback);
    }

    public void removePageHandler(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15903505)) {
            PatchProxy.accessDispatch(args, this, redirect, 15903505);
            return;
        }
        // Removing a key that is not present does nothing. The removed handler is not notified.
        pageHandlers.remove(key);
    }

    public void clearAll() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14579045)) {
            PatchProxy.accessDispatch(args, this, redirect, 14579045);
            return;
        }
        // Only empties the collections; no handler or listener is told. onDestroy sends its
        // notifications before calling this.
        pageHandlers.clear();
        lifecycleListeners.clear();
        pageLifecycleCallbacks.clear();
    }

}
