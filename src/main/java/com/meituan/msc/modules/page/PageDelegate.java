/*
 * Presents a LegacyPage as a PageController by forwarding almost every call to that single
 * delegate. The constructor builds the delegate from the page host, runtime and engine holder, and
 * keeps the runtime so isTabPage can reach the app config. Each guarded method packs its arguments
 * into an Object array and asks PatchProxy whether a patch claims that method's number. If one
 * does, the patch's result is returned and the delegate is never called; otherwise the call goes
 * straight to the delegate. The visible flag is the one piece of page state held here rather than
 * in the delegate.
 */
package com.meituan.msc.modules.page;

import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.reload.ReloadOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PageDelegate implements PageController {
    // Robust hotfix hook: when a patch is installed, it may take over any method below.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first loaded, so the id is recorded before any instance
        // exists.
        PaladinFacade.recordId(9152535566322557181L);
    }

    /**
     * Built once in the constructor and never replaced here; getLegacyPage returns this same
     * instance, so callers share it with this wrapper.
     */
    public LegacyPage delegate;
    public AppRuntime engine;
    /**
     * Boxed rather than primitive, so it stays null until setVisible is first called.
     */
    public Boolean visible;

    public PageDelegate(PageHost pageHost, AppRuntime appRuntime,
                        PageEngineHolder pageEngineHolder) {
        // The three constructor arguments go to the patch in declaration order, matching how the
        // methods below pack theirs.
        Object[] objArr = {pageHost, appRuntime, pageEngineHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A claimed constructor returns here before either field is assigned, so engine and
        // delegate keep whatever values the patch leaves them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7878969)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7878969);
            return;
        }
        // The engine is kept for isTabPage, which asks its app config.
        this.engine = appRuntime;
        // The delegate receives the same runtime that is stored in engine, so isTabPage and the
        // delegate read one shared runtime.
        this.delegate = new LegacyPage(pageHost, appRuntime, pageEngineHolder);
    }

    /**
     * Calls this object's own getPageIds, not the delegate's, so a patch on getPageIds also
     * changes the depth; for page ids [3, 7] the result is 2.
     */
    @Override
    public int getStackDepth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The depth reported is the number of page ids the controller holds.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13837399) ?
                ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13837399)).intValue() :
                getPageIds().size();
    }

    /**
     * Unlike its neighbours this override never asks PatchProxy, and it needs both engine and
     * delegate to be non-null.
     */
    @Override
    public Boolean isTabPage() {
        // Asks the app config whether the delegate's route is one of the tab bar's pages.
        return this.engine.getAppConfig().isTabPage(this.delegate.getRoute());
    }

    @Override
    public List<Integer> getPageIds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched result is cast to the raw List type, so its element types are not checked
        // here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4728720) ? (List) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 4728720) : this.delegate.getPageIds();
    }

    @Override
    public void dispatchEvent(String options, Integer viewWebViewId, long callbackId) throws ApiException2 {
        // The primitive long is boxed as a Long so that it fits in the Object array passed to the
        // patch.
        Object[] objArr = {options, viewWebViewId, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12696713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12696713);
        } else {
            // Any ApiException2 from the delegate propagates unchanged to the caller.
            this.delegate.dispatchEvent(options, viewWebViewId, callbackId);
        }
    }

    @Override
    public void sendMessage(String event, String data, long callbackId) {
        Object[] objArr = {event, data, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 122683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 122683);
        } else {
            this.delegate.sendMessage(event, data, callbackId);
        }
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10161729)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10161729);
        } else {
            // Only the delegate's resources are released here; engine and visible keep their
            // values.
            this.delegate.release();
        }
    }

    @Override
    public LegacyPage getLegacyPage() {
        // Returns the field directly with no patch check, so this call always reaches the current
        // delegate.
        return this.delegate;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // The boolean is passed to the patch as a Byte: setVisible(true) sends {1} and
        // setVisible(false) sends {0}.
        Object[] objArr = {Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2499700)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2499700);
        } else {
            // This is the only place the flag is written.
            this.visible = Boolean.valueOf(isVisible);
        }
    }

    @Override
    public void setTitle(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8042914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8042914);
        } else {
            // A null title is passed through as it is; this wrapper neither checks nor replaces
            // it.
            this.delegate.setTitle(title);
        }
    }

    @Override
    public boolean hasPage(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched answer must be a non-null Boolean, since it is unboxed with booleanValue.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14552442) ? ((Boolean) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 14552442)).booleanValue()
                : this.delegate.hasPage(pageId);
    }

    @Override
    public void reloadPage(ReloadOptions reloadOptions, long callbackId) {
        Object[] objArr = {reloadOptions, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11891723)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11891723);
        } else {
            // The callback id is forwarded together with the options, so the delegate can report
            // the reload result.
            this.delegate.reloadPage(reloadOptions, callbackId);
        }
    }

    @Override
    public Page getPageById(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Whether an unknown id yields null or an error depends on the delegate; this wrapper adds
        // no lookup of its own.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 745637) ? (Page) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 745637) : this.delegate.getPageById(pageId);
    }

    @Override
    public void removePage(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11234465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11234465);
        } else {
            // No state in this wrapper is updated, so getStackDepth reflects the removal only
            // through the delegate's page ids.
            this.delegate.removePage(pageId);
        }
    }

    @Override
    public int getCurrentIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The index comes from the delegate as it is; this class does no range check.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16262104) ?
                ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16262104)).intValue() :
                this.delegate.getCurrentIndex();
    }

    @Override
    public Page getCurrentPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10640861) ? (Page) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 10640861) : this.delegate.getCurrentPage();
    }

    @Override
    public ViewGroup getContainer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The container is the delegate's view group, so views added to it become part of that
        // page's hierarchy.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 318420) ? (ViewGroup) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 318420) : this.delegate.getContainer();
    }

    @Override
    public Page getTopPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6199183) ? (Page) PatchProxy
                .accessDispatch(objArr, this, changeQuickRedirect2, 6199183) : this.delegate.getTopPage();
    }

    @Override
    public boolean isReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // An unpatched result comes straight from the delegate, with no caching here, so each call
        // asks it again.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16459379) ?
                ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16459379)).booleanValue() :
                this.delegate.isReady();
    }

    @Override
    public void notifyReady(String options, long callbackId) throws ApiException2 {
        Object[] objArr = {options, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9112982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9112982);
        } else {
            // Exceptions raised by the delegate's handling of the ready notice reach the caller as
            // ApiException2.
            this.delegate.notifyReady(options, callbackId);
        }
    }

    @Override
    public void notifyVisibility(int pageId, boolean isVisible, long callbackId) throws ApiException2 {
        // All three arguments are boxed in order: for page 5, visible and callback 9, the array is
        // {5, 1, 9}.
        Object[] objArr = {new Integer(pageId), Byte.valueOf(isVisible ? (byte) 1 : (byte) 0), new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8713331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8713331);
        } else {
            // The per-page visibility goes to the delegate only, while the visible field here is
            // left unchanged.
            this.delegate.notifyVisibility(pageId, isVisible, callbackId);
        }
    }

    @Override
    public void notifyData(String options, long callbackId) throws ApiException2 {
        Object[] objArr = {options, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16019094)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16019094);
        } else {
            // The options string is forwarded unparsed; any format checks happen in the delegate.
            this.delegate.notifyData(options, callbackId);
        }
    }

    @Override
    public void notifyError(String options, long callbackId) throws ApiException2 {
        Object[] objArr = {options, new Long(callbackId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 492466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 492466);
        } else {
            // Errors from the delegate propagate unchanged, so callers must handle ApiException2
            // here as well.
            this.delegate.notifyError(options, callbackId);
        }
    }
}
