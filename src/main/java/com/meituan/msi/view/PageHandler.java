/*
 * Fans out host, page and state events from one source to many listeners, holding each listener
 * through a WeakReference so that registering does not keep it alive. Three separate lists hold
 * the three kinds of listener, and every add, remove and dispatch on a list runs inside a block
 * synchronized on that same list, so calls on one list from different threads are serialized. A
 * dispatch walks a list in registration order, calls each live listener, and removes entries whose
 * referent has been collected, so cleanup happens lazily as events flow. Because the host and page
 * methods are overrides, the handler can be registered wherever a single PageLifecycleAdapter or
 * NativeLifecycleInterceptor is expected.
 */
package com.meituan.msi.view;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.MsiStatusCallback;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 统一分发Native 页面的相关事件，监听者以弱引用持有，分发时清理已被回收的监听者
 */
public class PageHandler extends PageLifecycleAdapter implements NativeLifecycleInterceptor {
    /**
     * Checked at the start of every method: when PatchProxy.isSupport reports a patch for that
     * method's id, the call goes through accessDispatch and the body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host listeners; the list object is also the lock for all code here that touches it, so
     * outside code using this public field should synchronize on it as well.
     */
    public List<WeakReference<NativeLifecycleInterceptor>> hostListeners;
    /**
     * Page listeners, consulted in insertion order; for onBackPressed that order decides which
     * listener gets the first chance to consume the event.
     */
    public List<WeakReference<PageLifecycleAdapter>> pageListeners;
    /**
     * State listeners; this class drops their entries only once the referent has been collected,
     * since none of its methods removes one by identity.
     */
    public List<WeakReference<MsiStatusCallback>> stateListeners;

    static {
        PaladinFacade.recordId(1508023606024254795L);
    }

    public PageHandler() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11462103)) {
            PatchProxy.accessDispatch(args, this, redirect, 11462103);
            return;
        }
        // LinkedList keeps insertion order and makes the iterator removals done during every
        // dispatch cheap.
        hostListeners = new LinkedList<>();
        pageListeners = new LinkedList<>();
        stateListeners = new LinkedList<>();
    }

    @Override
    public boolean hasInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7438611)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 7438611);
        }
        // Stops at the first live listener that reports an interceptor, so entries after it are
        // neither asked nor pruned on that call. Example: [collected, A(false), B(true),
        // collected] removes the first entry, asks A, gets true from B, and leaves the last entry
        // for a later walk. An empty list yields false.
        synchronized (hostListeners) {
            Iterator<WeakReference<NativeLifecycleInterceptor>> iter = hostListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<NativeLifecycleInterceptor> item = iter.next();
                // The referent is read once into a local so it cannot be cleared between the null
                // test and the call on it.
                final NativeLifecycleInterceptor listener = item.get();
                if (listener != null && listener.hasInterceptor()) {
                    return true;
                } else if (listener == null) {
                    iter.remove();
                }
            }
        }
        return false;
    }

    @Override
    public void dispatchHostStatus(int status) {
        Object[] args = {Integer.valueOf(status)};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16419211)) {
            PatchProxy.accessDispatch(args, this, redirect, 16419211);
            return;
        }
        // Every live host listener receives the same status value; if one throws, the exception
        // leaves the loop and the lock, and later listeners are not called for this status.
        synchronized (hostListeners) {
            Iterator<WeakReference<NativeLifecycleInterceptor>> iter = hostListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<NativeLifecycleInterceptor> item = iter.next();
                final NativeLifecycleInterceptor listener = item.get();
                if (listener != null) {
                    listener.dispatchHostStatus(status);
                } else {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void dispatchHostVisible() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11551373)) {
            PatchProxy.accessDispatch(args, this, redirect, 11551373);
            return;
        }
        // Same walk as dispatchHostStatus, with no argument passed on.
        synchronized (hostListeners) {
            Iterator<WeakReference<NativeLifecycleInterceptor>> iter = hostListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<NativeLifecycleInterceptor> item = iter.next();
                final NativeLifecycleInterceptor listener = item.get();
                if (listener != null) {
                    listener.dispatchHostVisible();
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Appends without checking for an existing entry, so adding one listener twice makes it
     * receive each host event twice until removeHostListener drops both. Passing null stores a
     * reference whose get() is null, which the next walk prunes.
     */
    public void addHostListener(NativeLifecycleInterceptor event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4013830)) {
            PatchProxy.accessDispatch(args, this, redirect, 4013830);
            return;
        }
        synchronized (hostListeners) {
            hostListeners.add(new WeakReference<>(event));
        }
    }

    /**
     * Only a weak reference is stored, so the caller must keep its own strong reference; a
     * callback created inline and passed here can be collected and will then silently stop
     * receiving reports.
     */
    public void addStateListener(MsiStatusCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15648883)) {
            PatchProxy.accessDispatch(args, this, redirect, 15648883);
            return;
        }
        synchronized (stateListeners) {
            stateListeners.add(new WeakReference<>(callback));
        }
    }

    /**
     * Same rules as addHostListener: no duplicate check, weak hold, and appended at the end, so it
     * is asked after every earlier page listener.
     */
    public void addPageListener(PageLifecycleAdapter listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13101863)) {
            PatchProxy.accessDispatch(args, this, redirect, 13101863);
            return;
        }
        synchronized (pageListeners) {
            pageListeners.add(new WeakReference<PageLifecycleAdapter>(listener));
        }
    }

    /**
     * Forwards the state value unchanged to reportCode on each live callback, in registration
     * order.
     */
    public void dispatchStateChanged(int state) {
        Object[] args = {Integer.valueOf(state)};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15427815)) {
            PatchProxy.accessDispatch(args, this, redirect, 15427815);
            return;
        }
        synchronized (stateListeners) {
            Iterator<WeakReference<MsiStatusCallback>> iter = stateListeners.iterator();

            while (iter.hasNext()) {
                WeakReference<MsiStatusCallback> item = iter.next();
                final MsiStatusCallback listener = item.get();
                if (listener != null) {
                    listener.reportCode(state);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Passes cid unchanged to reportError on every live state callback; apart from collected
     * entries, nothing is removed by this call.
     */
    public void dispatchStateRemoved(int cid) {
        Object[] args = {Integer.valueOf(cid)};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8341234)) {
            PatchProxy.accessDispatch(args, this, redirect, 8341234);
            return;
        }
        synchronized (stateListeners) {
            Iterator<WeakReference<MsiStatusCallback>> iter = stateListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<MsiStatusCallback> item = iter.next();
                final MsiStatusCallback listener = item.get();
                if (listener != null) {
                    listener.reportError(cid);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Matches by reference identity (==), not equals, and keeps walking after a hit, so every copy
     * of a listener added more than once is removed. Example: [A, collected, A, B] with A leaves
     * only [B]. Passing null removes only collected entries.
     */
    public void removeHostListener(NativeLifecycleInterceptor listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11280486)) {
            PatchProxy.accessDispatch(args, this, redirect, 11280486);
            return;
        }
        synchronized (hostListeners) {
            Iterator<WeakReference<NativeLifecycleInterceptor>> iter = hostListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<NativeLifecycleInterceptor> item = iter.next();
                // 同时清理已被回收的监听者
                if (item.get() == null || item.get() == listener) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Same identity match, full walk and cleanup as removeHostListener, applied to page listeners.
     */
    public void removePageListener(PageLifecycleAdapter listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 720711)) {
            PatchProxy.accessDispatch(args, this, redirect, 720711);
            return;
        }
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                // 同时清理已被回收的监听者
                if (item.get() == null || item.get() == listener) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15897462)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 15897462);
        }
        // Offers the press in registration order and returns true as soon as one listener consumes
        // it, so later listeners never see that press and their entries are not pruned. Example:
        // [A(false), B(true), C] calls A and B, not C, and returns true. False means no live
        // listener took it.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    if (listener.onBackPressed(cid, requestInfo)) {
                        return true;
                    }
                } else {
                    iter.remove();
                }
            }
        }
        return false;
    }

    @Override
    public void onPageCreate(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14863156)) {
            PatchProxy.accessDispatch(args, this, redirect, 14863156);
            return;
        }
        // Forwards creation with the same cid and PageInfo2 to every live page listener. Each
        // callback runs while this thread holds the pageListeners lock, so other threads adding or
        // removing page listeners wait until the walk ends.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPageCreate(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void onPageStart(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7801498)) {
            PatchProxy.accessDispatch(args, this, redirect, 7801498);
            return;
        }
        // Same full walk as onPageCreate; unlike onBackPressed, no listener can stop the event
        // from reaching the rest.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPageStart(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void onPageStop(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7177719)) {
            PatchProxy.accessDispatch(args, this, redirect, 7177719);
            return;
        }
        // Same full walk as onPageCreate, forwarding the stop with its cid and PageInfo2.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPageStop(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }


    @Override
    public void onPageResume(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6615997)) {
            PatchProxy.accessDispatch(args, this, redirect, 6615997);
            return;
        }
        // Same full walk as onPageCreate, forwarding the resume to every live listener.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPageResume(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }


    @Override
    public void onPagePaused(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12917103)) {
            PatchProxy.accessDispatch(args, this, redirect, 12917103);
            return;
        }
        // Same full walk as onPageCreate, forwarding the pause to every live listener.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPagePaused(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }


    @Override
    public void onPageDestroy(int cid, PageInfo2 requestInfo) {
        Object[] args = {Integer.valueOf(cid), requestInfo};
        ChangeQuickRedirect redirect = PageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1877272)) {
            PatchProxy.accessDispatch(args, this, redirect, 1877272);
            return;
        }
        // Forwards the destroy like the other page events; the handler itself keeps the listener
        // registered afterwards, until removePageListener is called or its referent is collected.
        synchronized (pageListeners) {
            Iterator<WeakReference<PageLifecycleAdapter>> iter = pageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PageLifecycleAdapter> item = iter.next();
                final PageLifecycleAdapter listener = item.get();
                if (listener != null) {
                    listener.onPageDestroy(cid, requestInfo);
                } else {
                    iter.remove();
                }
            }
        }
    }


}
