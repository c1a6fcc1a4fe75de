/*
 * Represents one page inside an MSCActivity container and answers most environment questions (full
 * screen, intent, title, paused, finishing) by asking that activity. createPage builds the
 * PageDelegate once. setPath keeps this host's path and the page's legacy route in step, and
 * destroy marks the host finished before releasing the page. As the MSI page it keeps one view per
 * level in a SparseArray: updateView adds a view to the container's msc_content view, and
 * insertView removes it again. path, rendered, destroyed and page are volatile, so a write on one
 * thread is seen by reads on others.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.common.framework.interfaces.EnvironmentInfo;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.api.input.InputEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.LegacyPage;
import com.meituan.msc.modules.page.PageController;
import com.meituan.msc.modules.page.PageDelegate;
import com.meituan.msc.modules.page.PageLayoutParams;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageLayout;
import com.meituan.msi.page.PageRenderer;
import com.meituan.msi.page.ViewChangeListener;
import com.rentenia.android.sellermp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a container activity: its id, path and place in the container's page stack. As the
 * MSI page it shows the MSI views (level 1: the toast layer) over the container's content.
 */
public class MSCPageHost implements PageHost, EnvironmentInfo, IPage {
    private final MSCActivity activity;
    private final int pageId;
    private final int pageIndex;
    /**
     * Handed out as-is by getExtraData, so every caller reads and changes this one HashMap, which
     * has no locking of its own.
     */
    private final Map<String, Object> extraData = new HashMap<>();
    /**
     * Replaced by setPath and read by isPathMatched, getPath and toString.
     */
    private volatile String path;
    private volatile boolean rendered;
    private volatile boolean destroyed;
    private InputEvent inputHandler;
    /**
     * MSI views keyed by view level. findView reads it, while updateView and insertView change it.
     * SparseArray has no locking, so these calls must not run at the same time.
     */
    private final SparseArray<View> msiViews = new SparseArray<>();
    /**
     * Null until createPage runs. getPageInstance, getCurrentPage, setPath and destroy all handle
     * the null case.
     */
    private volatile PageDelegate page;

    public MSCPageHost(MSCActivity activity, int pageId, int pageIndex, String path) {
        this.activity = activity;
        this.pageId = pageId;
        this.pageIndex = pageIndex;
        this.path = path;
    }

    @Override
    public boolean isFullScreen() {
        return activity.isFullScreen();
    }

    @Override
    public boolean isNavigationBarHidden() {
        return false;
    }

    @Override
    public boolean isTransparentTitle() {
        return false;
    }

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** Creates this host's page in the runtime (once), at the runtime's current path. */
    public PageController createPage(AppRuntime runtime) {
        // Only the first call builds the delegate. Later calls return that same delegate, even
        // when they pass a different runtime.
        if (page == null) {
            page = new PageDelegate(this, runtime, null);
        }
        return page;
    }

    /** The page controller, null until the page is created. */
    @Override
    public PageController getPageInstance() {
        return page;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(PageLayoutParams options) {
        // A positive width or height from options is used as given. Zero, a negative value or null
        // options give MATCH_PARENT: for example width 0 and height 600 give MATCH_PARENT by 600.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                options != null && options.width > 0 ? options.width : ViewGroup.LayoutParams.MATCH_PARENT,
                options != null && options.height > 0 ? options.height : ViewGroup.LayoutParams.MATCH_PARENT);
        // With options the top margin is taken from them, even when it is 0. Without options it is
        // the activity's half-page height.
        params.topMargin = options != null ? options.topMargin : activity.getHalfPageHeight();
        return params;
    }

    @Override
    public boolean consumeBackPress(boolean isGesture) {
        return false;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }

    @Override
    public boolean isFirstPage() {
        // Only the page at index 0 of the container's stack counts as first.
        return pageIndex == 0;
    }

    @Override
    public void reportLaunchTime(long dispatchTime, int pageCount) {
        MSCLogger.info("MSCPageHost", "launch time", pageId, dispatchTime, "pages", pageCount);
    }

    @Override
    public void setTitle(String title) {
        activity.setTitle(title);
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        MSCLogger.info("MSCPageHost", "activity result", pageId, requestCode);
    }

    @Override
    public boolean isFinished() {
        // True as soon as this host is destroyed or the activity starts finishing, whichever
        // happens first.
        return destroyed || activity.isFinishing();
    }

    @Override
    public boolean isPathMatched(String otherPath) {
        // Both paths go through UrlUtils.getPurePath before they are compared. A null or empty
        // argument never matches, even if this host's path is empty.
        return !TextUtils.isEmpty(otherPath) && TextUtils.equals(UrlUtils.getPurePath(otherPath), UrlUtils.getPurePath(path));
    }

    @Override
    public boolean isPaused() {
        return activity.isContainerPaused();
    }

    @Override
    public void setInputHandler(InputEvent handler) {
        this.inputHandler = handler;
    }

    @Override
    public EnvironmentInfo getEnvironment() {
        return this;
    }

    /** Reloads the page by launching the container's app again. */
    @Override
    public void refresh() {
        // Restarts the whole app through the activity, not just this page.
        activity.startApp();
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public Map<String, Object> getExtraData() {
        return extraData;
    }

    @Override
    public void startActivityWithBundle(Intent intent, int requestCode, Bundle bundle, ApiContext simpleCallback) {
        activity.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    public void destroy() {
        // Set before the release, so isFinished and isDestroyed already report true while the page
        // is being released.
        destroyed = true;
        if (page != null) {
            page.release();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public PageContext getPageContext() {
        return activity;
    }

    @Override
    public void dispatchInput(InputEvent input) {
        MSCLogger.info("MSCPageHost", "input", pageId, inputHandler != null);
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Uses the application-wide AndroidViewModelFactory of the activity's Application, not a
        // factory scoped to this page.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
    }

    @Override
    public void setPath(String path) {
        // The host path changes first, then the page's route. Before createPage there is no page,
        // so only the host path changes.
        this.path = path;
        if (page != null) {
            page.getLegacyPage().setRoute(path);
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    @Deprecated
    public LegacyPage getCurrentPage() {
        return page == null ? null : page.getLegacyPage();
    }

    @Override
    public PageLayout getPageLayout() {
        return null;
    }

    @Override
    public PageRenderer getRenderer() {
        return null;
    }

    @Override
    public View createView(int viewType, String viewInfo, ViewChangeListener listener) {
        return null;
    }

    @Override
    public View findView(int viewType, PageOptions layoutOptions) {
        // Gives null for a level that was never stored or has since been removed. layoutOptions
        // plays no part in the lookup.
        return msiViews.get(viewType);
    }

    /** Keeps the view of this level and adds it over the container's content once. */
    @Override
    public void updateView(int viewType, View view, PageOptions layoutOptions) {
        // A null view leaves any view already stored for this level in place.
        if (view == null) {
            return;
        }
        msiViews.put(viewType, view);
        // The view is added only when it has no parent. This keeps repeated updates of the same
        // view from adding it twice, and addView would throw IllegalStateException for a view that
        // already has a parent.
        if (view.getParent() == null) {
            ((ViewGroup) activity.findViewById(R.id.msc_content)).addView(view);
        }
    }

    /** Detaches the view of this level from the page. */
    @Override
    public void insertView(int viewType, View view, PageOptions layoutOptions) {
        // The entry is removed even when view is null. The view is detached only when its parent
        // is a ViewGroup.
        msiViews.remove(viewType);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public String toString() {
        return "MSCPageHost{" + pageId + " " + path + "}";
    }
}
